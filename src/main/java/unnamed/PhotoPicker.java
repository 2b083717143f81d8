/*
 * Runs the same camera and gallery flow as a plain helper, without a dialog. takePhoto and
 * pickFromAlbum check CameraPermission, then either start the activity with request code 10001 or
 * show a ConfirmDialog that points to system settings. After the activity returns, getPickedBitmap
 * turns the result into a bitmap subsampled toward 300×400. For gallery picks it resolves the URI
 * to a file path, and copies the content into photoDir when the provider gives no path. imagePath
 * and fromGallery carry state from launch to result, so the same instance must handle both.
 * toCircle crops any bitmap into a circle.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.valnolor.baselib.R;
import com.valnolor.baselib.common.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PhotoPicker {

	private Context context;

	private File photoDir;
	private String imagePath;
	private boolean fromGallery = false;

	private int maxWidth;
	private int maxHeight;

	public PhotoPicker(Context context) {
		this.context = context;
		// Fixed directory on external storage for camera shots and copied gallery images; it is
		// created with mkdirs before each launch.
		photoDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.example.creditloan/weibolog/");

		maxWidth = 300;
		maxHeight = 400;
	}

	public void pickFromAlbum() {
		// The album path checks the camera permission too. Both denial paths show the dialog with
		// showSettings true. The context must be a CommonActivity for the dialog and an Activity
		// for the launch.
		if (CameraPermission.isGranted()) {

			openGallery(10001);
		} else {

			showPermissionDialog(((CommonActivity) context), true);

		}
	}

	/**
	 * Starts camera capture into a new file under photoDir. takePhoto calls this.
	 */
	public void openCamera(int requestCode) {
		// Clearing the flag keeps a later result from being read as a gallery URI after an earlier
		// album pick.
		fromGallery = false;
		photoDir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the EXTRA_OUTPUT URI and returns no path, so getPickedBitmap relies
		// on this stored value.
		imagePath = photoDir + File.separator + createImageFileName();
		File file = new File(imagePath);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		((Activity) context).startActivityForResult(intent, requestCode);

	}

	public void takePhoto() {
		if (CameraPermission.isGranted()) {
			openCamera(10001);
		} else {

			showPermissionDialog(((CommonActivity) context), true);

		}
	}

	public void openGallery(int requestCode) {
		// This path sends ACTION_GET_CONTENT, so the result is resolved from the intent data.
		// pickFromAlbum calls this.
		fromGallery = true;
		photoDir.mkdirs();
		Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageIntent.setType("image/*");
		((Activity) context).startActivityForResult(imageIntent, requestCode);
	}

	protected void showPermissionDialog(final CommonActivity activity, final boolean showSettings) {
		final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);

		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMessage("请到设置中打开相机权限");
		// With showSettings false the negative text is empty and the positive button is a plain
		// confirm. With true, confirm opens system settings before dismissing.
		dialog.setNegativeText(showSettings ? "我知道了" : "");
		dialog.setPositiveText(showSettings ? "去设置" : "确定");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				if (showSettings) {
					// ACTION_SETTINGS opens the general settings screen, where the user must find
					// the permission themselves.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(intent);

				}
				dialog.dismiss();
			}

			@Override
			public void onCancel() {

				dialog.dismiss();
			}

		});
		dialog.show();
	}

	public Bitmap getPickedBitmap(Intent data) {
		if (fromGallery && data != null) {
			resolveImagePath(data);
		}
		// Returns null if no path was ever set or the file is missing.
		return decodeSampledBitmap(imagePath);
	}

	private Bitmap decodeSampledBitmap(String image) {
		if (image == null || !new File(image).exists()) {
			return null;
		}

		Bitmap bitmap = null;
		Options options = new Options();
		// The bounds-only pass leaves outWidth and outHeight at -1 for undecodable files, which
		// makes the method return null.
		options.inJustDecodeBounds = true;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(image, options);

		if (options.outWidth == -1 || options.outHeight == -1) {
			return bitmap;
		}

		// A 1200×1600 image gives a scale of 4, a sample size of 4, and decodes to 300×400.
		double scale = calculateScale(options.outWidth, options.outHeight);
		Options smallOptions = new Options();
		smallOptions.inSampleSize = calculateSampleSize(scale);
		smallOptions.inDither = true;
		smallOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(image, smallOptions);
		return bitmap;
	}

	private double calculateScale(double outerWidth, double outerHeight) {
		double scaleWidth = outerWidth / maxWidth;
		double scaleHeight = outerHeight / maxHeight;
		// Ratios below 1, and NaN, become 1, so small images are never enlarged and the larger
		// ratio decides the scale; 900×800 gives 3.0.
		if (!(scaleWidth >= 1.0)) {
			scaleWidth = 1.0;
		}
		if (!(scaleHeight >= 1.0)) {
			scaleHeight = 1.0;
		}

		if (scaleWidth > scaleHeight) {
			return scaleWidth;
		} else {
			return scaleHeight;
		}
	}

	private static int calculateSampleSize(double scale) {
		// highestOneBit rounds down to a power of two: a scale of 3.7 becomes 3, then 2. The zero
		// guard keeps the sample size at least 1.
		int size = Integer.highestOneBit((int) Math.floor(scale));
		if (size == 0) {
			size = 1;
		}
		return size;
	}

	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int radius;

		// The side is the shorter edge and the circle is centred at (radius, radius), so a
		// non-square source is cropped from its top-left corner. For example, 200×120 gives a
		// 120×120 result with radius 60, and the right 80 columns are dropped.
		if (width > height) {
			radius = height / 2;
			width = height;
		} else if (height > width) {
			radius = width / 2;
			height = width;
		} else {
			radius = width / 2;
		}

		Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		// Starts fully transparent, so pixels outside the circle stay transparent.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(0xff424242);
		canvas.drawCircle(radius, radius, radius, paint);

		// The circle acts only as an alpha mask. SRC_IN then keeps source pixels only where the
		// antialiased circle was drawn, so the grey colour never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, 0, 0, paint);
		return circle;
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		String fileName;
		try {
			// Formatting and parsing back cuts the time to whole seconds, so names made within one
			// second collide. A parse failure falls back to a fixed name.
			fileName = format.parse(format.format(date)).getTime() + ".jpg";
		} catch (ParseException e) {
			fileName = "test.jpg";
			e.printStackTrace();
		}
		return fileName;
	}

	private void resolveImagePath(Intent data) {
		try {
			ContentResolver cr = context.getContentResolver();
			Uri imageUri = data.getData();
			if (imageUri != null) {
				if ("file".equals(imageUri.getScheme())) {
					imagePath = String.valueOf(imageUri).substring(7);
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor;
					// Before Honeycomb the query uses a managed cursor; later versions run a
					// CursorLoader synchronously on the current thread.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						cursor = ((Activity) context).managedQuery(imageUri, filePathColumn, null, null, null);
					} else {
						CursorLoader cursorLoader = new CursorLoader(context, imageUri, filePathColumn, null, null, null);
						cursor = cursorLoader.loadInBackground();
					}
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// An empty cursor leaves imagePath at its previous value.
						if (cursor.getCount() > 0) {
							imagePath = cursor.getString(columnIndex);

							// When the provider has no DATA path, the stream is copied into a new
							// file under photoDir so it can be decoded from disk.
							if (imagePath == null) {
								imagePath = photoDir + File.separator + createImageFileName();
								InputStream inputStream = cr.openInputStream(Uri.parse(imageUri.toString()));
								saveStreamAsJpeg(inputStream);
								inputStream.close();
							}
						}
						cursor.close();
					} else {
						String prompt = "当前选择不可用，你可以尝试选择其他图片";
						ToastUtil.getInstance().makeBottomToast(context, prompt, Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a provider without the DATA column, shows the same toast as
			// a null cursor.
			String prompt = "当前选择不可用，你可以尝试选择其他图片";
			ToastUtil.getInstance().makeBottomToast(context, prompt, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	private void saveStreamAsJpeg(InputStream inputStream) {
		try {
			// Size is estimated in KB from available(); 1300 KB gives a sample size of ceil(2.6),
			// which is 3.
			float size = inputStream.available() / 1024.0F;
			Bitmap bitmap;
			if (size > 500) {
				int scale = (int) Math.ceil(size / 500.0);
				Options options = new Options();
				options.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			} else {
				bitmap = BitmapFactory.decodeStream(inputStream, null, null);
			}
			FileOutputStream out = new FileOutputStream(imagePath);
			// Saved as JPEG at quality 90, then recycled because only the file is needed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
