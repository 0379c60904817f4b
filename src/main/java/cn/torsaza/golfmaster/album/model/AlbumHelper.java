/*
 * Reads images from external MediaStore into AlbumImage objects and groups them by bucket, all
 * through one process-wide instance. getAlbum fills albumList, keyed by id string, and
 * getThumbnail then attaches thumbnail paths to matching entries. getAlbumImages copies the map's
 * values into a new list. buildImagesBucketList groups that list into bucketList, which is cached
 * until a refresh. Both maps are instance state shared by every caller.
 */
package cn.torsaza.golfmaster.album.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.torsaza.golfmaster.album.bean.AlbumBucket;
import cn.torsaza.golfmaster.album.bean.AlbumImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {

	final String TAG = getClass().getSimpleName();
	/**
	 * Maps each image id, as a decimal string, to its image; rebuilt only when getAlbumImages is
	 * called with refresh.
	 */
	HashMap<String, AlbumImage> albumList = new HashMap<String, AlbumImage>();
	HashMap<String, AlbumBucket> bucketList = new HashMap<String,AlbumBucket>();
	boolean hasBuildImagesBucketList = false;
	private final ContentResolver contentResolver;
	private static AlbumHelper instance;

	private AlbumHelper(Context context) {
		// Uses the application context, so the long-lived instance does not keep an activity.
		contentResolver = context.getApplicationContext().getContentResolver();
	}

	public static AlbumHelper getHelper(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}
		return instance;
	}

	private void getThumbnail() {
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cur = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		// Images with no thumbnail row keep a null thumbnailPath, and thumbnail rows whose id is
		// not in albumList are ignored, so getAlbum must run first.
		if (cur != null && cur.moveToFirst()) {
			int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do {
				String image_id = cur.getString(image_idColumn);
				String image_path = cur.getString(dataColumn);
                AlbumImage image = albumList.get(image_id);
				if(image != null) {
					image.thumbnailPath = image_path;
				}
			} while (cur.moveToNext());
		}
		if(cur != null) {
			cur.close();
		}
	}

	void getAlbum() {
		String[] columns = {MediaStore.Images.ImageColumns._ID ,  MediaStore.Images.ImageColumns.DATA
				, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};
		Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, "datetaken DESC");
		if (cur != null && cur.moveToFirst()) {
			do {
                AlbumImage imageItem = new AlbumImage();
				String _id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
				imageItem.imageId = Long.valueOf(_id);
				imageItem.bucket_id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
				imageItem.imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				imageItem.bucket_display_name = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				// A later row with the same id replaces the earlier one.
				albumList.put(_id, imageItem);
			} while (cur.moveToNext());
		}
		if(cur != null) {
			cur.close();
		}
	}

	public ArrayList<AlbumImage> getAlbumImages(boolean refresh) {
		if(refresh) {
			// Cleared first so images deleted since the last query drop out; getAlbum must then
			// run before getThumbnail.
			albumList.clear();
			getAlbum();
			getThumbnail();
		}
		// A new list on each call, but its elements are the map's own objects, so flags set on
		// them stay visible to later calls made without refresh.
		ArrayList<AlbumImage> list = new ArrayList<AlbumImage>();
		Iterator<Map.Entry<String, AlbumImage>> itr = albumList.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, AlbumImage> entry = itr.next();
            AlbumImage image = entry.getValue();
			list.add(image);
		}
		return list;
	}

	void buildImagesBucketList() {
		System.currentTimeMillis();
		// Stays false while the loop runs and is set true only once grouping completes.
		hasBuildImagesBucketList = false;
		ArrayList<AlbumImage> list = getAlbumImages(true);
		for(int i = 0; i < list.size(); i++) {
			AlbumImage image = list.get(i);
			AlbumBucket bucket = bucketList.get(image.bucket_id);
			if(bucket == null) {
				bucket = new AlbumBucket();
				bucketList.put(image.bucket_id, bucket);
				bucket.bucket_display_name = image.bucket_display_name;
				// The first image of a bucket, in list order, names the bucket and supplies its
				// cover thumbnail, which may be null.
				bucket.firstImagePath = image.thumbnailPath;
				bucket.imageList = new ArrayList<AlbumImage>();
			}
			// count always equals imageList.size(); three images sharing one bucket_id give a
			// count of 3.
			bucket.count++;
			bucket.imageList.add(image);
		}
		hasBuildImagesBucketList = true;
		System.currentTimeMillis();
	}

	public List<AlbumBucket> getImagesBucketList(boolean refresh) {
		if(refresh || !hasBuildImagesBucketList) {  
            // Cleared first because building adds to existing buckets; without this, counts and
            // lists would double on each refresh.
            bucketList.clear();
			buildImagesBucketList();
		}
		List<AlbumBucket> tmpList = new ArrayList<AlbumBucket>();
			Iterator<Map.Entry<String, AlbumBucket>> itr = bucketList.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String , AlbumBucket> entry = itr.next();
			tmpList.add(entry.getValue());
		}
		return tmpList;
	}

	
	/**
	 * Looks up one image's file path by id string, passed as a selection argument; returns null
	 * when the cursor is null or no row matches.
	 */
	String getOriginalImagePath(ContentResolver cr, String image_id) {
		String path = null;
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media._ID + "=?", new String[] { image_id }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
