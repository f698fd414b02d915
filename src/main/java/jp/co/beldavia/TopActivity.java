/*
 * Runs an intro quiz screen over the tracks in MediaList, played through IntroCore. Six buttons
 * set how many milliseconds of a track to play, Start plays that much of the held track, and
 * Result shows its details and plays it in full. Next stops playback, clears the details and picks
 * another track, and Stop halts playback. The chosen length sits in the delay field and reaches
 * IntroCore only when playback starts, so choosing a new length mid-play does not change a running
 * intro. A banner ad follows the activity's pause, resume and destroy.
 */
package jp.co.beldavia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TopActivity extends Activity {

	//音楽リスト
	private MediaList mediaList;

	//ボタン
	private Button btnStart1;
	private Button btnStart2;
	private Button btnStart3;
	private Button btnStart4;
	private Button btnStart5;
	private Button btnStart6;
	private Button btnStart;
	private Button btnResult;
	private Button btnNext;
	private Button btnStop;

	private TextView txtArtist;
	private TextView txtAlbum;
	private TextView txtTitle;
	private TextView txtYear;

	//イントロ再生クラスインスタンス
	private IntroCore core;

    LinearLayout layout_ad;
    AdView adView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both are built before the layout; the MediaList constructor reads the whole audio
		// catalogue on this thread.
		core = new IntroCore(getApplicationContext());

		//音楽リスト生成
		mediaList = new MediaList(getApplicationContext());

		//レイアウトセット
		setContentView(R.layout.activity_top);

		// ボタンIDを取得しクラス変数にセット
		btnStart1 = findViewById(R.id.btnStart1);
		btnStart2 = findViewById(R.id.btnStart2);
		btnStart3 = findViewById(R.id.btnStart3);
		btnStart4 = findViewById(R.id.btnStart4);
		btnStart5 = findViewById(R.id.btnStart5);
		btnStart6 = findViewById(R.id.btnStart6);
		btnStart = findViewById(R.id.btnStart);
		btnStop = findViewById(R.id.btnStop);
		btnResult = findViewById(R.id.btnResult);
		btnNext = findViewById(R.id.btnNext);

		txtArtist=findViewById(R.id.textArtist);
		txtAlbum=findViewById(R.id.textAlbum);
		txtTitle=findViewById(R.id.textTitle);
		txtYear=findViewById(R.id.textYear);

        // AdViewインスタンス
        adView = new AdView(this);
        // AdViewに広告ユニットIDをセット
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // AdViewにバナーサイズのセット
        adView.setAdSize(AdSize.BANNER);
        // 広告のViewをセット
        layout_ad = findViewById(R.id.layout_ad);
        layout_ad.addView(adView);

        // 広告読み込み
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		//イントロ再生時間択ボタン
		btnStart1.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Half a second; the other five buttons set 1000, 1500, 2000, 4000 and 7000 ms the
				// same way.
				setDelay(500);
				ButtonSelect(v);
			} });

		//イントロ再生時間択ボタン
		btnStart2.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDelay(1000);
				ButtonSelect(v);
			} });

		//イントロ再生時間択ボタン
		btnStart3.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDelay(1500);
				ButtonSelect(v);
			} });

		//イントロ再生時間択ボタン
		btnStart4.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDelay(2000);
				ButtonSelect(v);
			} });

		//イントロ再生時間択ボタン
		btnStart5.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDelay(4000);
				ButtonSelect(v);
			} });

		//イントロ再生時間択ボタン
		btnStart6.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDelay(7000);
				ButtonSelect(v);
			} });

		//イントロ再生ボタン
		btnStart.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// true limits playback to the selected length.
				PlayMusic(true);
			} });

		//強制停止ボタン
		btnStop.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				core.stopMusic();
			} });

		//結果表示ボタン
		btnResult.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With no tracks there is nothing to show or play.
				if (mediaList.get() == null) {
					return;
				}
				//曲情報のテキストボックスに情報セット
				txtAlbum.setText(mediaList.get().album);
				// get() returns the same held track on each call, so all four fields and the
				// playback below describe one track.
				txtTitle.setText(mediaList.get().title);
				txtArtist.setText(mediaList.get().artist);
				txtYear.setText(mediaList.get().year);
				//フル再生
				PlayMusic(false);
			} });

		//次へボタン
		btnNext.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				core.stopMusic();
				txtAlbum.setText("");
				txtTitle.setText("");
				txtArtist.setText("");
				txtYear.setText("");
				// The new track is only picked here; Start plays it.
				mediaList.getNext();
			} });

		// TOPアクセス時の初期表示設定
		setDelay(500);
		// The screen opens with 500 ms chosen and its button highlighted.
		ButtonSelect(btnStart1);
	}

    /**
     * Starts at 0, but onCreate sets 500 before any button can be pressed.
     */
    public long delay = 0; // イントロ再生時間

	public void setDelay(long delay){
		this.delay  = delay;
	}

	public void PlayMusic(boolean isIntro){
		if(isIntro){
			// For example, Start with btnStart4 selected passes 2000, so IntroCore stops the track
			// 2000 ms after it starts.
			core.setDelay(delay);
		}else{
			// A delay of 0 makes IntroCore start no stop timer, which is how Result plays the full
			// track.
			core.setDelay(0);
		}
		// With no tracks there is nothing to play.
		if (mediaList.get() == null) {
			return;
		}
		// get() has just held a track, so getMediaInfo() gives the storage of that same track.
		core.playMusic(mediaList.get().id, mediaList.getMediaInfo().storage);
	}

	/**
	 * All six length buttons go back to the plain background before the pressed one is
	 * highlighted, so only one shows as selected.
	 */
	public void ButtonSelect(View v){
		//全ボタン初期カラー
		btnStart1.setBackgroundResource(R.drawable.button_corners);
		btnStart2.setBackgroundResource(R.drawable.button_corners);
		btnStart3.setBackgroundResource(R.drawable.button_corners);
		btnStart4.setBackgroundResource(R.drawable.button_corners);
		btnStart5.setBackgroundResource(R.drawable.button_corners);
		btnStart6.setBackgroundResource(R.drawable.button_corners);
		//押したボタンの背景
		v.setBackgroundResource(R.drawable.button_select);
	}

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroy() {
		// Stopping first cancels any pending intro stop before the player is freed.
		core.stopMusic();
		core.release();
        adView.destroy();
        super.onDestroy();
    }
}
