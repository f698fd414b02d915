/*
 * Reads the ID, artist, title, album and year of each audio track in external MediaStore storage
 * into an in-memory list once, at construction, then hands out one chosen track at a time. getNext
 * shuffles the list and holds its first entry as the current choice. get returns the held choice
 * and only shuffles when nothing is held yet, so repeated calls refer to one track until getNext
 * is called again.
 */
package jp.co.beldavia;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaList{

	List<MediaInfo> list = new ArrayList<MediaInfo>();

	private MediaInfo mediaInfo = null;

	private static String[] genresProjection = new String[] {
		    MediaStore.Audio.Genres.NAME,
		    MediaStore.Audio.Genres._ID
		};

	private static Cursor genresCursor;

	public MediaList(Context context){
		// コンテントリゾルバ
		ContentResolver resolver = context.getContentResolver();

		// ContentProviderに対してデータ要求 外部ストレージ
		Cursor cursor = resolver
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] {
							MediaStore.Audio.AudioColumns.ALBUM,
							MediaStore.Audio.AudioColumns.ARTIST,
							MediaStore.Audio.AudioColumns.TITLE,
							MediaStore.Audio.AudioColumns.YEAR,
							MediaStore.Audio.AudioColumns._ID
						}, null, null, null);

		// 検索結果を処理
		while (cursor.moveToNext()) {
			// Genre is always stored as an empty string.
			String strGenre = "";
			// Each row is tagged Extarnal, so playback resolves its ID against the external
			// content URI.
			list.add(
					new MediaInfo(StorageType.Extarnal,
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.AudioColumns._ID)),
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)),
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)),
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)),
							strGenre,
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR))
							));
		}
		cursor.close();
	}

	/**
	 * With an empty list nothing is ever held, so each call reshuffles and returns null.
	 */
	public MediaInfo get(){
		if(getMediaInfo() == null){
			return getNext();
		}else{
			return getMediaInfo();
		}
	}

	/**
	 * This shuffles the whole list in place and takes the head, so a track can repeat. On an empty
	 * list there is no track, and this returns null.
	 */
	public MediaInfo getNext(){
		// ランダムで要素をシャッフル
		Collections.shuffle(list);
		// シャッフルされたリストの先頭要素を選択
		setMediaInfo(list.isEmpty() ? null : list.get(0));
		return getMediaInfo();
	}

	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}
}
