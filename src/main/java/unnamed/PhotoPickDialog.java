/*
 * Full-width dialog anchored at the bottom, with cancel, camera and album buttons; the camera and
 * album buttons only dismiss it and report the choice to a PickListener. The caller then calls
 * takePhoto or pickFromAlbum, which start the camera or a content picker from the hosting Activity
 * with request code 2008. imagePath and fromGallery carry state from the launch to the result, so
 * getPickedBitmap must be called on this same instance. getPickedBitmap decodes the file at
 * imagePath, first resolving a gallery URI into that path or copying its content into photoDir.
 * The decode is subsampled by a power of two toward a 300×400 box.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valnolor.baselib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 图片选取对话框：拍照或从相册选择
 */
public class PhotoPickDialog extends Dialog {
	private Context context;
	private PickListener listener;

	private File photoDir;
	private String imagePath;
	private boolean fromGallery = false;

	private int maxWidth;
	private int maxHeight;

	public PhotoPickDialog(Context context) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;

		// Camera shots and copied gallery images go to this fixed directory on external storage;
		// openGallery and openCamera create it with mkdirs before use.
		photoDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.example.creditloan/weibolog/");

		maxWidth = 300;
		maxHeight = 400;

		setCanceledOnTouchOutside(false);
		setContentView(R.layout.choose_pic_dialog);
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.takePhotoBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the camera and album buttons do nothing, not even dismiss the
				// dialog.
				if (listener != null) {
					dismiss();
					listener.onCameraChosen();
				}
			}
		});
		findViewById(R.id.albumBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					dismiss();
					listener.onAlbumChosen();
				}
			}
		});

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	public void setListener(PickListener listener) {
		this.listener = listener;
	}

	public void pickFromAlbum() {
		openGallery(2008);

	}

	public void openGallery(int requestCode) {
		// Makes getPickedBitmap resolve the result Intent's URI instead of using a camera path.
		fromGallery = true;
		photoDir.mkdirs();
		Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageIntent.setType("image/*");
		((Activity) context).startActivityForResult(imageIntent, requestCode);
	}

	public void takePhoto() {
		openCamera(2008);
	}

	public void openCamera(int requestCode) {
		photoDir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is kept before launch because the camera writes to the EXTRA_OUTPUT URI and
		// returns no path; getPickedBitmap reads this field later.
		imagePath = photoDir + File.separator + createImageFileName();
		File file = new File(imagePath);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		String fileName;
		try {
			// Formatting to seconds and parsing back gives the current time cut to whole seconds,
			// in milliseconds, so a time 789 ms past a second loses those 789 ms. Two names made
			// within the same second collide. A parse failure falls back to a fixed name.
			fileName = format.parse(format.format(date)).getTime() + ".jpg";
		} catch (ParseException e) {
			fileName = "test.jpg";
			e.printStackTrace();
		}
		return fileName;
	}

	public Bitmap getPickedBitmap(Intent data) {
		if (fromGallery && data != null) {
			resolveImagePath(data);
		}
		// Returns null when no path has been set or the file does not exist.
		return decodeSampledBitmap(imagePath);
	}

	private Bitmap decodeSampledBitmap(String image) {
		if (image == null || !new File(image).exists()) {
			return null;
		}

		Bitmap bitmap = null;
		Options options = new Options();
		// The first pass reads only the dimensions. outWidth and outHeight stay -1 when the file
		// cannot be decoded, and the method then returns null.
		options.inJustDecodeBounds = true;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactory.decodeFile(image, options);

		if (options.outWidth == -1 || options.outHeight == -1) {
			return bitmap;
		}

		double scale = calculateScale(options.outWidth, options.outHeight);
		Options smallOptions = new Options();
		smallOptions.inSampleSize = calculateSampleSize(scale);
		smallOptions.inDither = true;
		smallOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(image, smallOptions);
		return bitmap;
	}

	private static int calculateSampleSize(double scale) {
		// Rounds down to a power of two: a scale of 3.7 becomes 3, then 2. A 1200×1600 image gives
		// a scale of 4, a sample size of 4, and decodes to 300×400.
		int size = Integer.highestOneBit((int) Math.floor(scale));
		if (size == 0) {
			size = 1;
		}
		return size;
	}

	private double calculateScale(double outerWidth, double outerHeight) {
		// Each side is divided by its limit and raised to at least 1, so small images are never
		// enlarged. The negated test also turns NaN into 1. The larger ratio wins: 900×800 gives
		// 3.0 against 2.0, so the result is 3.0.
		double scaleWidth = outerWidth / maxWidth;
		double scaleHeight = outerHeight / maxHeight;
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
					// Before Honeycomb the query uses the activity's managed cursor; later
					// versions run a CursorLoader synchronously on the calling thread.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						cursor = ((Activity) context).managedQuery(imageUri, filePathColumn, null, null, null);
					} else {
						CursorLoader cursorLoader = new CursorLoader(context, imageUri, filePathColumn, null, null, null);
						cursor = cursorLoader.loadInBackground();
					}
					if (cursor != null) {
						// An empty cursor leaves imagePath unchanged.
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0) {
							imagePath = cursor.getString(columnIndex);

							// 路径为空时直接读取内容流并保存为新文件
							if (imagePath == null) {
								imagePath = photoDir + File.separator + createImageFileName();
								// The content is written to a new file under photoDir so that
								// decodeSampledBitmap has a file to read.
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
			// Any exception, including getColumnIndexOrThrow on a provider without the DATA
			// column, shows the same toast as a null cursor.
			String prompt = "当前选择不可用，你可以尝试选择其他图片";
			ToastUtil.getInstance().makeBottomToast(context, prompt, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	private void saveStreamAsJpeg(InputStream inputStream) {
		try {
			// Size is estimated in KB from available(). Above 500 KB the image is sampled by
			// ceil(size / 500), so 1300 KB gives 2.6 and then 3.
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
			// Written as JPEG at quality 90 to imagePath. The bitmap is then recycled, because
			// only the file is needed afterward.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static interface PickListener {
		public void onCameraChosen();

		public void onAlbumChosen();
	}
}
