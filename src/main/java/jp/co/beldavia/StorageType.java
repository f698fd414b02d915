package jp.co.beldavia;

/**
 * ストレージの種類の列挙型
 */
public enum StorageType{
	Internal,  // 内部ストレージ INTERNAL_CONTENT_URI
	/**
	 * IntroCore uses EXTERNAL_CONTENT_URI only for this value. Every other value maps to
	 * INTERNAL_CONTENT_URI.
	 */
	Extarnal   // 外部ストレージ EXTERNAL_CONTENT_URI
}
