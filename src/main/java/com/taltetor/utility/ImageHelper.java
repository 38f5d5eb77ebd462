package com.taltetor.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * This class will contain all utilities methods needed to handle images.
 */
public class ImageHelper {
	/**
	 * constructs the public URL of a file from Amazon S3 from its file name and
	 * the name of the Bucket its stored in
	 * 
	 * @param bucket
	 * @param fileName
	 * @return Amazon S3 file url
	 */
	public static String getAmazonS3URL(String bucket, String fileName) {
		// fileName is appended as is, so it must already be valid in a URL path.
		String server = System.getProperty("taltetor.server");
		return server != null ? server + "/" + bucket + "/" + fileName : "https://" + bucket + ".s3.amazonaws.com/" + fileName;
	}

	/**
	 * Converts a byte array to Bitmap
	 * 
	 * @param imageBytes
	 * @return bitmap image
	 */
	public static Bitmap byteArrayToBitmap(byte[] imageBytes) {
		Bitmap bitmap = null;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					imageBytes);
			// Returns null when the bytes are not a decodable image or memory runs out. Errors are
			// only printed.
			bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.out.println("Out of Memory");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in Converting the image array to Bitmap:"
					+ e);
		}
		return bitmap;
	}

	/**
	 * Get the starting point of the image. By this you can know where to start
	 * the image. So the image will be in the center of the screen.
	 * 
	 * @param context
	 * @param imageWidth
	 * @return starting point of the image
	 */
	public static int getImageStartPoint(Context context, int imageWidth) {
		// Example: screen 1080, image 600 gives 240. An image wider than the screen gives a
		// negative value, and a null context makes the unboxing throw.
		return (getScreenWidth(context) - imageWidth) / 2;
	}

	/**
	 * @param context
	 * @returns height of the screen
	 */
	public static Integer getScreenHeight(Context context) {
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			return size.y;
		}
		// A null context yields null rather than 0.
		return null;
	}

	/**
	 * @param context
	 * @returns the width of the screen
	 */
	public static Integer getScreenWidth(Context context) {
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			return size.x;
		}
		return null;
	}

	/**
	 * Converts a Bitmap to byte array
	 * 
	 * @param bitmap
	 * @return byte array
	 */
	public static byte[] imageToByteArray(Bitmap bitmap) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// JPEG at quality 100 drops any alpha channel. Returns null on failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			return byteArrayOutputStream.toByteArray();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.out.println("Out of Memory");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in converting the Bitmap to array:" + e);
		}
		return null;
	}
	
	/**
	 * To set the starting point of image, To set image to the Border Image view
	 * 
	 * @param context
	 * @param imageView
	 * @param image
	 */
	public static void setStartingPointAndImageToBorderedImageView(
			Context context, ImageView imageView, Bitmap image) {
		try {
			int imagePoint = getImageStartPoint(context, image.getWidth());
			// setLeft positions the view directly. The next layout pass may reset this position.
			imageView.setLeft(imagePoint);
			imageView.setImageBitmap(image);
		} catch (Exception e) {
			System.out.println("Error while rotating the image." + e);
		}
	}

	/**
	 * @param context
	 * @param imageWidth
	 * @returns true if the image needs to be fully shown otherwise false
	 */
	private Boolean showFullImage(Context context, int imageWidth) {
		double width = imageWidth * 1.0F;
		// True when the image is at least 42% of screen width. Example: screen 1080 gives 453.6,
		// so a 454-pixel image qualifies.
		double screenWidth = getScreenWidth(context) * 0.42;
		return (width >= screenWidth);
	}

	/**
	 * Always returns false.
	 */
	public boolean setPlanImage(final String amazonS3Url,
			final Activity context, final View footer,
			final boolean highlightPreviewImage,
			final boolean displayPreviewImage) {
		return false;
	}
}
