/*
 * Hosts the main editing screen, which shows the bitmap held by the ImageProcessor singleton and
 * sends each edit to another activity. Each edit button starts a child activity with the same
 * EDITOR_FUNCTION request code, passing on the "orientation" extra this activity received. When a
 * child returns RESULT_OK, the view is refreshed from the singleton, so edits travel through that
 * shared bitmap and not through intent data. Save, share and wallpaper scale the current bitmap to
 * the screen size read in onCreate. The back key opens a confirmation dialog instead of closing
 * the screen at once.
 */
package com.belrilin.imageeditor.framegrabber;

import android.app.Activity;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;
import com.belrilin.imageeditor.utils.ImageScannerAdapter;
import com.belrilin.imageeditor.utils.SaveToStorageUtil;

import java.io.IOException;

public class ImageEditorActivity extends Activity implements OnClickListener {

	private Button filterBtnObj, saveBtnObj, cropBtnObj, framebtnObj,
			wallpaperObj, backgroundBtnObj, orientationObj, shareObj;
	Bitmap redo, undo;

	private ImageView imageView;
	
	private static final int EDITOR_FUNCTION = 1;
    private String savedImagePath;
	 private static final int AUTHORIZE_FACEBOOK=2;
	 private String TAG=ImageEditorActivity.class.getSimpleName();
	Bundle  extras;
	/**
	 * Copy of the "orientation" extra; portrait picks the portrait layouts for this screen and for
	 * its exit dialog.
	 */
	int orientation;   
	boolean pre=false;  
	static boolean check=true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
        orientation = extras.getInt("orientation");
        // Clears the shared ad flag that onPause reads, so leaving this screen also clears
        // AdshowVariables.adshow unless another handler sets check back to true.
        AdshowVariables.check = false;
	   	// The extra goes straight to setRequestedOrientation, so it must be an ActivityInfo
	   	// orientation constant; portrait also picks the portrait layout.
	   	setRequestedOrientation(extras.getInt("orientation"));
	   	if(orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		   setContentView(R.layout.display_selected_image_screen);
	   	else
	   		setContentView(R.layout.display_selected_image_screen_landscape);
		
		// Views must be found after setContentView, so both init calls follow the layout choice.
		initComponents();
		initImageView();
		// Screen size is read once here and later used as the target size for saving and for the
		// wallpaper; for a 720x1280 display every exported bitmap becomes 720 wide and 1280 high,
		// whatever its own aspect ratio.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		_screenHieght = display.getHeight();
		_screenwidth = display.getWidth();
		
	}

	/**
	 * Binds the eight toolbar buttons and routes every click to onClick, which switches on the
	 * view id.
	 */
	private void initComponents() {
		filterBtnObj = (Button) findViewById(R.id.setImageFilterBtn);
		saveBtnObj = (Button) findViewById(R.id.saveImageBtn);
		cropBtnObj = (Button) findViewById(R.id.cropImageBtn);
		framebtnObj = (Button) findViewById(R.id.frameImageBtn);
		backgroundBtnObj = (Button) findViewById(R.id.setBackgroundBtn);
		orientationObj = (Button) findViewById(R.id.orientationImageBtn);
		wallpaperObj = (Button) findViewById(R.id.undoImageBtn);
		shareObj = (Button) findViewById(R.id.shareImageBtn);

		filterBtnObj.setOnClickListener(this);
		saveBtnObj.setOnClickListener(this);
		cropBtnObj.setOnClickListener(this);
		framebtnObj.setOnClickListener(this);
		backgroundBtnObj.setOnClickListener(this);
		orientationObj.setOnClickListener(this);
		wallpaperObj.setOnClickListener(this);
		shareObj.setOnClickListener(this);

}
	/**
	 * A non-null value from getLastNonConfigurationInstance means the activity was rebuilt after a
	 * configuration change, so the bitmap is restored from the singleton instead of being opened
	 * again.
	 */
	private void initImageView() {
		
		String imageUri = getIntent().getStringExtra(getString(R.string.image_uri_flag));
		imageView = (ImageView) findViewById(R.id.image_view);
		
		Object data = getLastNonConfigurationInstance();
		
		if (data == null) {
			openBitmap(imageUri);
		} else {
			restoreBitmap();
		}
	}

	public void onResume() {
		super.onResume();
	}

		

	/**
	 * Reads the singleton's bitmap, stores it back, and shows it only when it is non-null.
	 */
	private void restoreBitmap() {
		Bitmap b = ImageProcessor.getInstance().getBitmap();
		ImageProcessor.getInstance().setBitmap(b);
		if (b != null) {
			imageView.setImageBitmap(b);
		}
	}

	/**
	 * Returns a non-null marker Bundle; its contents are never read, and its only role is to make
	 * initImageView take the restore branch after a rotation.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle saveObject = new Bundle();
		saveObject.putInt("Bitmap", 0);
		return saveObject;
	}

	/**
	 * Shows whatever bitmap the ImageProcessor singleton currently holds; the passed URI string is
	 * not read here.
	 */
	private void openBitmap(String imageUri) {

		Bitmap bitmapObj = ImageProcessor.getInstance().getBitmap();
		imageView.setImageBitmap(bitmapObj);
	}

	private void setFilter() {
		Intent i = new Intent(ImageEditorActivity.this, ImageFilterActivity.class);
		i.putExtra("orientation", extras.getInt("orientation"));
		startActivityForResult(i, EDITOR_FUNCTION);
	}
	int _screenwidth,_screenHieght;

	/**
	 * Saves a screen-sized copy made with filtering off, then passes the returned path to the
	 * media scanner and resets the processor's modification flag. savedImagePath keeps that path
	 * for the share action.
	 */
	private void saveImage() {
		savedImagePath = SaveToStorageUtil.save(Bitmap.createScaledBitmap(ImageProcessor.getInstance().getBitmap(), _screenwidth, _screenHieght, false), ImageEditorActivity.this);

    	ImageScannerAdapter adapter = new ImageScannerAdapter(ImageEditorActivity.this);
    	adapter.scanImage(savedImagePath);
    	ImageProcessor.getInstance().resetModificationFlag();
    	Toast.makeText(ImageEditorActivity.this, "Image Saving ..."+savedImagePath, Toast.LENGTH_SHORT).show();
	
	}

	/**
	 * The result Intent is not read: with RESULT_OK the image is reloaded from the singleton, and
	 * any other result code leaves the view unchanged.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		switch (requestCode) {
		case EDITOR_FUNCTION:
			if (resultCode == RESULT_OK) {
				imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());
			}
			break;
		}
	}

	/**
	 * Every edit branch starts a child activity with EDITOR_FUNCTION, so onActivityResult handles
	 * all of them the same way.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setImageFilterBtn:
			flurryBtnAppCount("filter_btn");
			setFilter();
			break;
		case R.id.saveImageBtn:
			flurryBtnAppCount("save_btn");
			saveImage();
			break;

		case R.id.cropImageBtn: {
			flurryBtnAppCount("crop_btn");
			Intent imagecropintent = new Intent(ImageEditorActivity.this, ImageCropActivity.class);
			imagecropintent.putExtra("orientation", extras.getInt("orientation"));
			startActivityForResult(imagecropintent, EDITOR_FUNCTION);}
			break;
		case R.id.frameImageBtn: {
			flurryBtnAppCount("frame_btn");
			Intent frameintent = new Intent(ImageEditorActivity.this, FrameActivity.class);
			frameintent.putExtra("orientation", extras.getInt("orientation"));
			startActivityForResult(frameintent, EDITOR_FUNCTION);
		}
		break;
		
		case R.id.setBackgroundBtn: {
			
			flurryBtnAppCount("background_btn");
			Intent backgroundintent = new Intent(ImageEditorActivity.this, Background.class);
			backgroundintent.putExtra("orientation", extras.getInt("orientation"));
			startActivityForResult(backgroundintent, EDITOR_FUNCTION);
		}
		break;
		
case R.id.orientationImageBtn: {
			
			flurryBtnAppCount("orientation_btn");
			Intent orientationintent = new Intent(ImageEditorActivity.this, RotateActivity.class);
			orientationintent.putExtra("orientation", extras.getInt("orientation"));
			
			startActivityForResult(orientationintent, EDITOR_FUNCTION);
		}
		break;
		 
		// The button with id undoImageBtn (field wallpaperObj) sets the wallpaper.
		case R.id.undoImageBtn: {
			
			flurryBtnAppCount("setwallpaper clicked");
			// The picture, scaled to the screen, becomes the wallpaper
			try {
				WallpaperManager.getInstance(ImageEditorActivity.this).setBitmap(
						Bitmap.createScaledBitmap(ImageProcessor.getInstance().getBitmap(), _screenwidth, _screenHieght, false));
			} catch (IOException e) {
				// On IOException the break skips the success toast below.
				Toast.makeText(ImageEditorActivity.this,"Wallpaper not changed", Toast.LENGTH_SHORT).show();
				break;
			}

			Toast.makeText(ImageEditorActivity.this,"Wallpaper Changed...", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.shareImageBtn: {
			
			flurryBtnAppCount("share_btn");
			
			// Saving first fills savedImagePath, so the ACTION_SEND stream URI below points at the
			// file just written.
			saveImage();
			final Intent share = new Intent(Intent.ACTION_SEND);

	    	share.setType("image/jpeg");
			
			share.putExtra(Intent.EXTRA_STREAM, Uri
					.parse("file:///" + savedImagePath));
			startActivity(Intent.createChooser(share, "dd"));
			break;
		}
		default:
			break;

		}
	}

	 /**
	  * Consuming the back key and returning true keeps the default handler from closing the
	  * activity; only the dialog's yes button finishes it.
	  */
	 @Override
public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
	        if (keyCode == KeyEvent.KEYCODE_BACK) 
	        {
		        exitDialog();
		        return true;
		    }
	         return super.onKeyDown(keyCode, event);
	    } 
	 
	public void exitDialog()
	  {
		  final Dialog globalDialog =new Dialog(ImageEditorActivity.this,R.style.FullHeightDialog);
		  
		  if(orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			globalDialog.setContentView(R.layout.exit_dialog_potraite);
		  else
			  globalDialog.setContentView(R.layout.exit_dialog_landscape);
		  
		  // Cancelable, so back or a touch outside dismisses the dialog the same way the no button
		  // does.
		  globalDialog.setCancelable(true);
		  
		  globalDialog.findViewById(R.id.no_dialog_bt).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				globalDialog.dismiss();
				
			}
		});
		  
		  globalDialog.findViewById(R.id.yes_dialog_bt).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {

					globalDialog.dismiss();
					finish();
					
				}
			});
		  
		  
		  globalDialog.show();
	
	  }
	
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			
		}
	
	  
	  
	  @Override
	protected void onStart() {
		super.onStart();
		
	}
	  
	  
	  @Override
		protected void onStop() {
			super.onStop();
			
		}
		/**
		 * Clears AdshowVariables.adshow only when AdshowVariables.check is still false, as
		 * onCreate left it.
		 */
		@Override
		protected void onPause() {

			if(!AdshowVariables.check)
			   AdshowVariables.adshow = false;
			super.onPause();
			
		}
		
		public void flurryBtnAppCount(String tag) {
		}
}
