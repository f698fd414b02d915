/*
 * Holds one track's storage place, ID and tag text in package-visible fields that the constructor
 * fills.
 */
package jp.co.beldavia;

/**
 * 1曲分の音楽情報
 */
public class MediaInfo{

	StorageType storage;	// 保存場所
	String id;	// 音楽ファイルID
	String artist;
	String title;
	String album;
	String genre;
	String year;

	/**
	 * Stores each argument as given, with no null checks or conversion.
	 */
	public MediaInfo(StorageType storage, String id, String artist, String title, String album, String genre, String year){
		this.storage = storage;
		this.id = id;
		this.artist = artist;
		this.title = title;
		this.album = album;
		this.genre = genre;
		this.year = year;
	}
}
