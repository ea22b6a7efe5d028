/*
 * Runs the launch screen: it offers video capture or the gallery-style VideoActivity2 entry, help,
 * a store search, rating and a Facebook feed share. onCreate restores a saved Facebook token from
 * this activity's private preferences, and ShowFacebook writes that token after a new login, so a
 * later launch can post without logging in again. A Preferences instance counts launches; the help
 * dialog opens only when the count is still zero. A camera recording is written to a fixed temp
 * file under external storage, and onActivityResult rebuilds the same path to hand the video to
 * VideoActivity2.
 */
package com.belrilin.imageeditor.framegrabber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.newinteristicial.akki.newinteristisialads.CallInterstitial;
import com.belrilin.imageeditor.R;

import java.io.File;

public class MainActivity extends Activity implements OnClickListener
{

	private ImageButton enterBtnObj, helpbtnObj,fbshareBtnObj,sharebtnObj,moreapp_btn,remove_ad_button;
	/**
	 * Request code linking the camera intent to the branch in onActivityResult.
	 */
	private static final int ACTIVITY_TAKE_VIDEO = 100;
    
	public static boolean checkProfile=false;
	public static ServiceConnection mServiceConn;
	static boolean check=true;
	static boolean checknew=false;

	
	Preferences preferences ;
	
	  private SharedPreferences mPrefs;
	public String remove_Ad="remove_allads";
	Bundle buyIntentBundle;
	Dialog dialog;
	PendingIntent pendingIntent;
     Facebook fb = new Facebook("YOUR_FACEBOOK_APP_ID");
	
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main_screen);	
	        new CallInterstitial(MainActivity.this, "landscape");
			// getPreferences gives a file private to this activity, separate from the one
			// Preferences uses; it holds only the Facebook token and expiry.
			mPrefs = getPreferences(MODE_PRIVATE);
	        String access_token = mPrefs.getString("access_token", null);
	        long expires = mPrefs.getLong("access_expires", 0);
	      
	      
	        
	        // A null token or a zero expiry means nothing was saved, so the Facebook object keeps
	        // its defaults.
	        if(access_token != null) {
	                fb.setAccessToken(access_token);
	                
	        }
	        if(expires != 0) {
	                fb.setAccessExpires(expires);
	        }
	       
	        preferences=new Preferences(MainActivity.this);
	       
	        initComponents();
	        ImageButton rate_button=(ImageButton) findViewById(R.id.ratehome_button);
	        rate_button.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// rate now
					MainActivity.this.startActivity(
					new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id="+"com.belrilin.imageeditor")));
					
				}
			});
	        // show help on first launch
	        if(preferences.getAppCount()==0)
	        {
	        	
	        	 helpDialog();
	            
	        }
	        // Runs after the first-launch check, so the check sees 0 only on the very first
	        // onCreate; on that call the count goes from 0 to 1. onCreate also runs again when the
	        // activity is recreated, which counts as a launch too.
	        preferences.setAppCount();
	        // Adds one to the stored rate counter on each onCreate; with no saved value it reads 0
	        // and stores 1.
	        preferences.setRateAppCount(preferences.getRateThisAppCount()+1);
	    }
	    
	    /**
	     * super is not called, so back never closes the activity directly; only the dialog's yes
	     * button calls finish.
	     */
	    @Override
		public void onBackPressed()
		 {
			    final Dialog d=new Dialog(MainActivity.this,R.style.FullHeightDialog);
				d.setContentView(R.layout.dialog_exit_landscape);
				d.show();
				ImageButton btn =(ImageButton)d.findViewById(R.id.yes_exit_button);
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						
					}
				});
				ImageButton no =(ImageButton)d.findViewById(R.id.cancel_exit_button);
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						d.dismiss();
						
					}
				});
				
		}  
	    
	    
	    private void initComponents() 
	    {
			enterBtnObj = (ImageButton) findViewById(R.id.enter_button);
			helpbtnObj = (ImageButton) findViewById(R.id.help_btn);
			fbshareBtnObj	= (ImageButton) findViewById(R.id.fb_share_btn);
			moreapp_btn	= (ImageButton) findViewById(R.id.more_app_main_button);
			moreapp_btn.setOnClickListener(this);
			enterBtnObj.setOnClickListener(this);
			helpbtnObj.setOnClickListener(this);
			fbshareBtnObj.setOnClickListener(this);
		}
	    
	    
	    public void onClick(View v) 
	    {
			switch (v.getId()) 
			{
		
			case R.id.enter_button:
				{
						// Shows a chooser dialog with two buttons, camera capture and the
						// VideoActivity2 entry; each one dismisses the dialog after starting its
						// activity.
						final Dialog d =new Dialog(MainActivity.this,R.style.FullHeightDialog);
						  
						  d.setContentView(R.layout.activity_show_cam_gall);
						  ImageButton chooseBtn =(ImageButton) d.findViewById(R.id.choose_from_sd_button);
						  ImageButton cameraBtn =(ImageButton) d.findViewById(R.id.take_picture_button);
						  d.show();
				      
						    cameraBtn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View view) {
									// Builds a video capture intent and starts it with
									// ACTIVITY_TAKE_VIDEO.
									Uri videoUri = Uri.fromFile(getTempFile(getApplicationContext()));
									Intent intent = createIntentForCamera(videoUri);
									startActivityForResult(intent, ACTIVITY_TAKE_VIDEO);
									d.dismiss();
										AdshowVariables.check = true;
								}
								
								
								private Intent createIntentForCamera(Uri videoUri) {
									Intent intent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
									intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
									return intent;
								}
								// Builds external-storage/<package name>/temp_photo.mp4, creating
								// the directory when it is missing; each recording reuses the same
								// name and replaces the previous file.
								private File getTempFile(Context context) 
								{
									String fileName = "temp_photo.mp4";
									File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
									
									if (!path.exists()) {
										path.mkdir();
									}
									
									return new File(path, fileName);
								}
							});
					  
					  // Opens VideoActivity2 with no data URI, unlike the camera path, which
					  // passes the recorded file as data.
					  chooseBtn.setOnClickListener(new OnClickListener() {
						  
							
							@Override
							public void onClick(View arg0) 
							{
								flurryBtnAppCount("EnterBtn clicked");
								Intent intent = new Intent( MainActivity.this, VideoActivity2.class);
								startActivity(intent);
									d.dismiss();
									AdshowVariables.check = true;
							}
					  });
						// Sets the shared ad flag as soon as the chooser opens, so the onPause
						// that follows leaves AdshowVariables.adshow unchanged.
						AdshowVariables.check = true;
				}
				break;
		
				
				// Opens the store search page through any app that handles ACTION_VIEW for the
				// URL.
				case R.id.more_app_main_button :
				{
					flurryBtnAppCount("MoreAppsBtn clicked");
					String moreappurl = "https://play.google.com/store/search?q=sample%20app%20studio&hl=en";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(moreappurl));
					startActivity(intent);
					break;
					
				}
				
				
				case R.id.fb_share_btn :
				{
					flurryBtnAppCount("FbShare clicked");
					ShowFacebook();
				}
				break;
	
				
				
				case R.id.help_btn:
					flurryBtnAppCount("helpBtn clicked");
					helpDialog();
					break;
		
			default:
				break;
		
			
			}

		}
		/**
		 * Inflates the help layout, using the view with id helpscreen found in the current content
		 * as the parent, and shows it in a full-height dialog.
		 */
		private void helpDialog() {
			
			{
				final Dialog yourDialog1 = new Dialog(MainActivity.this,R.style.FullHeightDialog);
				LayoutInflater inflater = (LayoutInflater) MainActivity.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.help,
						(ViewGroup) findViewById(R.id.helpscreen));
				yourDialog1.setContentView(layout);
				yourDialog1.show();
				
			}
			
		}
	    
	
	  
	   @Override
	protected void onStart() {
		super.onStart();
		
	}

	/** The camera wrote the recorded video to the temp file given as EXTRA_OUTPUT; VideoActivity2 plays it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_TAKE_VIDEO && resultCode == RESULT_OK) {
			// Must match the directory and file name in getTempFile; the camera wrote the
			// recording there, because data holds no path.
			File video = new File(new File(Environment.getExternalStorageDirectory(), getPackageName()), "temp_photo.mp4");
			startActivity(new Intent(MainActivity.this, VideoActivity2.class).setData(Uri.fromFile(video)));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	  	public void flurryBtnAppCount(String tag) {
	}
	/**
	 * Logs at info level under a fixed tag.
	 */
	void myLog(String msg){
		Log.i("myinappbilling", msg);
	}

	/** Show standard alert dialog with "OK" button that does nothing
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener means OK only closes the dialog.
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}


	   /**
	    * With no valid session, it logs in with no extra permissions and opens the feed dialog
	    * only when login completes; with a valid session it opens the feed dialog at once and also
	    * adds a picture. Cancel and error callbacks do nothing, so a failed login saves no token.
	    */
	   public void ShowFacebook() {
		   
		               if(!fb.isSessionValid()) {
		                       fb.authorize(this, new String[] {}, new DialogListener() {
		                       

		                   public void onComplete(Bundle values) {
		                	   
		                	   // Saves the new token and expiry before posting, so onCreate can
		                	   // restore the session on a later launch.
		                	   SharedPreferences.Editor editor = mPrefs.edit();
			                    editor.putString("access_token", fb.getAccessToken());
			                    editor.putLong("access_expires", fb.getAccessExpires());
			                    editor.commit();
		                         Bundle params = new Bundle();
		                         params.putString("to","");
		                         params.putString("link","https://play.google.com/store/apps/details?id=com.belrilin.imageeditor");
		                         
		   fb.dialog(MainActivity.this, "feed", params, new PostDialogListener(MainActivity.this));
		                   }
		                   public void onCancel() {}
		                       public void onFacebookError(FacebookError e) {}
		                       public void onError(DialogError e) {}
		                       
		                          
		                       });
		               } else {
		                	   Bundle params = new Bundle();
		 	                   params.putString("to","");
		 	                   params.putString("link","https://play.google.com/store/apps/details?id=com.belrilin.imageeditor");
		 	                   params.putString("picture", "http://frames.example/images/frame.png");
		 	                fb.dialog(MainActivity.this, "feed", params, new PostDialogListener(MainActivity.this));
		               }
		       }
		   /**
		    * Three-button rating prompt. "Later" closes the dialog and finishes the activity. The
		    * other two buttons set the rated flag in Preferences, then open either a feedback
		    * email chooser or the store page.
		    */
		   public void rateDialogBox()
		    {
		    	
	    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	    				this);
                 alertDialogBuilder.setTitle("How many stars for me?");
	    		// set dialog message
	    		alertDialogBuilder
	    			.setMessage("Please Rate the app !!")
	    			.setCancelable(true)
	    			.setPositiveButton("Later",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					dialog.cancel();
	    					MainActivity.this.finish();
	    				}
	    			  })
	    			.setNegativeButton("Need Improvement",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					dialog.cancel();
	    					preferences.setRateThisAppPref(true);
	    				
	    					Intent emailIntent = new Intent(
	    							android.content.Intent.ACTION_SEND);
	    					emailIntent.setType("text/plain"); 
	    				
	    					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
	    							new String[] { "feedback@appstudio.example" });
	    					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
	    							"Feedback for Frame Shot  Video Image Capture :");
	    					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
	    							"Insert your feedback");
	    					MainActivity.this
	    							.startActivity(Intent.createChooser(emailIntent,
	    									"Send mail..."));
	    				}
	    			})
	    			.setNeutralButton("Love It",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					dialog.cancel();
	    					preferences.setRateThisAppPref(true);
	    					startActivity(
	    							new Intent(Intent.ACTION_VIEW, 
	    									Uri.parse("market://details?id="+"com.belrilin.imageeditor")));
	    				
	    					
	    				}
	    			});

	    		// create alert dialog
	    		AlertDialog alertDialog = alertDialogBuilder.create();

	    			// show it
	    		alertDialog.show();

		    }
		
			  @Override
				protected void onPause() {

					// Same rule as the editor screen: adshow is cleared only if no handler set
					// AdshowVariables.check to true.
					if(!AdshowVariables.check)
					   AdshowVariables.adshow = false;
					super.onPause();
					
				}

}
