/*
 * Runs TopActivity under Robolectric with three audio rows inserted into the media store. Each row
 * is registered with ShadowMediaPlayer as a 60 s track so the shadow player can open it. Tests
 * click buttons, then check the activity's delay, button backgrounds and text fields. They read
 * the private core, its mp player and mediaList by reflection to see the play state. Intro timing
 * uses real Thread.sleep followed by idling the main looper, so stops that have come due then run.
 */
package jp.co.beldavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * Launches TopActivity as Android would, with three tracks in the media store, and plays them
 * through Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

	private Application context;
	/**
	 * Filled in insertion order, so index i holds the row titled "Title " + (i + 1); tests map a
	 * playing source back to its row number this way.
	 */
	private final List<DataSource> tracks = new ArrayList<DataSource>();
	private ActivityController<TopActivity> controller;
	private TopActivity activity;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 3; i++) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.AudioColumns.TITLE, "Title " + i);
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Artist " + i);
			values.put(MediaStore.Audio.AudioColumns.ALBUM, "Album " + i);
			// Row i gets year 1990 + i (row 2 gives 1992), which the result test rebuilds from n.
			values.put(MediaStore.Audio.AudioColumns.YEAR, 1990 + i);
			Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			DataSource track = DataSource.toDataSource(context, uri);
			// Duration 60000 ms with no preparation delay, far longer than the longest 7000 ms
			// intro, so a track never ends on its own during a test; the shadow rejects sources
			// with no registered info.
			ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(60000, 0));
			tracks.add(track);
		}
		// setup() drives create, start and resume, so the views and core exist before any click.
		controller = Robolectric.buildActivity(TopActivity.class).setup();
		activity = controller.get();
		// As on a device, a player call in a state that does not allow it fails.
		player().setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
	}

	@Test
	public void startOpensQuizScreenWithHalfSecondSelected() throws Exception {
		assertEquals(3, ((MediaList) field(activity, "mediaList")).list.size());
		LinearLayout layoutAd = activity.findViewById(R.id.layout_ad);
		assertTrue(layoutAd.getChildAt(0) instanceof AdView);
		assertEquals(500, activity.delay);
		assertBackground(R.drawable.button_select, R.id.btnStart1);
		assertBackground(R.drawable.button_corners, R.id.btnStart2, R.id.btnStart3, R.id.btnStart4,
				R.id.btnStart5, R.id.btnStart6);
	}

	@Test
	public void lengthButtonsSetDelayAndMoveHighlight() {
		int[] ids = {R.id.btnStart1, R.id.btnStart2, R.id.btnStart3, R.id.btnStart4, R.id.btnStart5, R.id.btnStart6};
		long[] delays = {500, 1000, 1500, 2000, 4000, 7000};
		// Walks backwards from btnStart6, so each click must take the highlight off the button
		// clicked just before; at i = 5, (5 + 1) % 6 = 0 checks btnStart1, the starting highlight.
		for (int i = ids.length - 1; i >= 0; i--) {
			click(ids[i]);
			assertEquals(delays[i], activity.delay);
			assertBackground(R.drawable.button_select, ids[i]);
			assertBackground(R.drawable.button_corners, ids[(i + 1) % ids.length]);
		}
	}

	@Test
	public void startPlaysIntroUntilTimerStopsIt() throws Exception {
		click(R.id.btnStart);
		assertPlaying(true);
		assertTrue(tracks.contains(player().getDataSource()));

		// The default delay is 500 ms, so after 1000 ms the intro's stop is due.
		waitPastIntro();
		assertPlaying(false);

		// Start again during a 1 s intro: the first intro's stop does not cut the second short.
		click(R.id.btnStart2);
		click(R.id.btnStart);
		Thread.sleep(500);
		click(R.id.btnStart);
		Thread.sleep(700);
		// At about 1.2 s the first intro's 1 s stop is due but the second's, near 1.5 s, is not,
		// so idling here must leave the track playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertPlaying(true);
		waitPastIntro();
		assertPlaying(false);
	}

	@Test
	public void stopStopsAtOnce() throws Exception {
		click(R.id.btnStart);
		click(R.id.btnStop);
		assertPlaying(false);
	}

	@Test
	public void resultShowsPlayingTrackAndPlaysItInFull() throws Exception {
		click(R.id.btnStart);
		// Adding 1 turns the list index into the row number used in the labels.
		int n = tracks.indexOf(player().getDataSource()) + 1;
		click(R.id.btnResult);
		assertEquals("Album " + n, text(R.id.textAlbum));
		assertEquals("Title " + n, text(R.id.textTitle));
		assertEquals("Artist " + n, text(R.id.textArtist));
		assertEquals(String.valueOf(1990 + n), text(R.id.textYear));

		// Past the intro, the track must still be playing the same source, so Result cancels the
		// pending stop.
		waitPastIntro();
		assertPlaying(true);
		assertEquals(tracks.get(n - 1), player().getDataSource());
	}

	@Test
	public void nextStopsClearsFieldsAndStartPlaysAnotherPick() throws Exception {
		Set<DataSource> played = new HashSet<DataSource>();
		for (int i = 0; i < 12; i++) {
			click(R.id.btnStart);
			click(R.id.btnResult);
			played.add(player().getDataSource());
			click(R.id.btnNext);
			assertPlaying(false);
			for (int id : new int[] {R.id.textAlbum, R.id.textTitle, R.id.textArtist, R.id.textYear}) {
				assertEquals("", text(id));
			}
		}
		// A fresh pick after each Next: with three tracks, twelve picks reach more than one.
		assertTrue(tracks.containsAll(played));
		// Fails if all twelve rounds land on the same track.
		assertTrue(played.size() > 1);
	}

	@Test
	public void adPausesResumesAndLeavingStopsMusic() throws Exception {
		click(R.id.btnStart);
		// Passes through a resume before the final pause, stop and destroy; END means the player
		// was released.
		controller.pause().resume().pause().stop().destroy();
		assertFalse(core().isPlay());
		assertEquals(State.END, player().getState());
		assertEquals(null, field(core(), "mTimer"));
	}

	@Test
	public void trackThatCannotOpenLeavesNothingPlaying() throws Exception {
		click(R.id.btnNext);
		click(R.id.btnStart);
		// From here every source makes the shadow throw, so whatever the next Start picks cannot
		// open.
		for (DataSource track : tracks) {
			ShadowMediaPlayer.addException(track, new IOException("cannot open"));
		}
		click(R.id.btnStart);
		assertFalse(core().isPlay());
		click(R.id.btnResult);
		assertFalse(core().isPlay());
		click(R.id.btnNext);
		// A failed round must not end the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noTracksMeansButtonsPlayNothing() throws Exception {
		// As on a device with no music.
		((MediaList) field(activity, "mediaList")).list.clear();
		// With nothing loaded, each button must run without throwing and leave the fields empty.
		for (int id : new int[] {R.id.btnStart, R.id.btnResult, R.id.btnNext}) {
			click(id);
		}
		assertFalse(core().isPlay());
		assertEquals("", text(R.id.textTitle));
	}

	@Test
	public void introCorePlaysInternalTrack() throws Exception {
		IntroCore core = new IntroCore(context);
		DataSource internal = DataSource.toDataSource(context,
				Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "7"));
		ShadowMediaPlayer.addMediaInfo(internal, new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Expects the id to be appended to the internal media URI, matching the source registered
		// above.
		core.playMusic("7", StorageType.Internal);
		assertTrue(core.isPlay());
		assertEquals(internal, player(core).getDataSource());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertBackground(int drawable, int... ids) {
		for (int id : ids) {
			// getCreatedFromResId gives the drawable resource that the background was loaded from.
			assertEquals(drawable, shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
		}
	}

	private void waitPastIntro() throws InterruptedException {
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlaying(boolean playing) throws Exception {
		assertEquals(playing, core().isPlay());
		// STOPPED, not PAUSED or IDLE, so stopping must call stop() on the player.
		assertEquals(playing ? State.STARTED : State.STOPPED, player().getState());
	}

	private IntroCore core() throws Exception {
		return (IntroCore) field(activity, "core");
	}

	private ShadowMediaPlayer player() throws Exception {
		return player(core());
	}

	private static ShadowMediaPlayer player(IntroCore core) throws Exception {
		return shadowOf((MediaPlayer) field(core, "mp"));
	}

	/**
	 * getDeclaredField searches only the runtime class itself, not its superclasses.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
