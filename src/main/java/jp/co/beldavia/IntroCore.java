package jp.co.beldavia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one track at a time through a single MediaPlayer. When taskDelay is nonzero, a timer stops
 * playback after taskDelay milliseconds.
 */
public class IntroCore {

	private Context context;

	private Handler mHandler = new Handler();
	private boolean isPlay = false;

	private Timer mTimer = null;
	// イントロ再生時間
	private long taskDelay = 500;

	// 音楽再生用インスタンス
	private MediaPlayer mp = new MediaPlayer();

	public IntroCore(Context context) {
		this.context = context;
	}

	/**
	 * 音楽再生コア
	 * @param id 音楽ファイルID
	 * @param storageType 音楽ファイル保存場所（内部ストレージ or 外部ストレージ）
	 */
	public void playMusic(String id, StorageType storageType) {

		try {
			// A delay of 0 means full playback, so any pending intro timer is cancelled first, or
			// it would cut the full track short.
			if(taskDelay == 0){
				//タイマーを止める
				stopTimer();
			}
			//音楽のリセット
			mp.reset();
			// Nothing plays until the new track has started.
			isPlay = false;

			Uri contentUri = null;
			if (storageType == StorageType.Extarnal) {
				contentUri = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			}else{
				contentUri = Uri.withAppendedPath(
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id);
			}

			// 音楽のURIを取得、設定
			mp.setDataSource(context, contentUri);

			// ストリームを同期処理で準備
			mp.prepare();

			// 音楽再生開始
			mp.start();

			if(taskDelay != 0){
				// 時間が経ったら停止するタイマー処理
				startTimer();
			}

			// 再生中のフラグ
			isPlay = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// TimerTaskを生成
	public void startTimer() {
		// A pending stop from an earlier intro is cancelled, or it would cut this intro short.
		stopTimer();
		// A daemon timer thread, so a pending stop does not keep the process alive.
		mTimer = new Timer(true);
		mTimer.schedule(new StopMusicTask(), taskDelay);
	}

	// Timerを停止する
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	// 指定時間後にハンドラー経由で停止するタスク
	class StopMusicTask extends TimerTask {
		@Override
		public void run() {
			// The timer fires on its own thread, so stopMusic is posted to the Handler's thread,
			// the one that constructed this object.
			mHandler.post(new Runnable() {
				// 停止の処理をここで行う
				@Override
				public void run() {
					stopMusic();
				}
			});
		}
	}

	// 音楽停止
	public void stopMusic() {
		// stop() is not allowed on a player that has not started a track since its last reset.
		if (isPlay) {
			mp.stop();
		}
		// This also cancels any pending intro stop.
		stopTimer();
		isPlay = false;
	}

	// Frees the player; this object plays nothing after it.
	public void release() {
		mp.release();
	}

	// 音楽再生状態フラグ
	public boolean isPlay() {
		return isPlay;
	}

	// 音楽再生時間設定
	public void setDelay(long delay) {
		this.taskDelay = delay;
	}
}
