/*
 * Runs the gallery's main screen: a three-tab pager of timeline, album and video fragments, a side
 * drawer of shortcut buttons, toolbar shortcuts and camera launchers. onCreate finds every view
 * and wires every listener, but builds the pager only if hasStoragePermissions returns true.
 * Otherwise the request that check fires comes back through onRequestPermissionsResult with code
 * 12, which builds the pager then. Most drawer shortcuts pass through a PermissionRequest, a
 * bounce animation and an AdManager interstitial before the next screen starts. onResume refreshes
 * the drawer's photo and video counts one second later from the static lists in GalleryConstants.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superSetLockSuperPinActivity;
import com.pesonal.adsdk.AppOpen;
import com.pesonal.adsdk.thankyou;

import es.dmoral.toasty.Toasty;

import app.ads.AdManager;
import app.ads.AdManager.InterstitialCallback;
import app.callback.ListCallback;
import app.callback.PermissionRequest;
import app.favourite.DrawerToggleListener;
import app.favourite.MainNavigationListener;
import app.duplicate.GalleryData;
import app.moment.AlbumFragment;
import app.moment.TimeLineFragment;
import app.moment.VideoAlbumFragment;
import app.gallery.AppPrefs;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppOpen {
    /**
     * Alias for the activity, used as the Context inside the anonymous listeners, where a bare
     * this would be the listener object.
     */
    public Activity activity = MainActivity.this;
    /**
     * Read by hasStoragePermissions on each call, and copied into a fresh list for every
     * PermissionRequest.Builder, so changing this array changes both kinds of check.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //Main Section
    public ViewPager viewPager;
    /**
     * These three fields hold the fragments made by the latest setupViewPager call; each call
     * replaces them with new instances.
     */
    public TimeLineFragment momentFragment;
    public AlbumFragment folderFragment;
    public VideoAlbumFragment videoFragment;
    public TabLayout tabLayout;
    /**
     * Set by onCreate; each instance keeps its own toolbar.
     */
    public Toolbar toolbar;
    public FloatingActionButton fabCamera;
    //Side Menu
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * Side-menu buttons, all looked up in onCreate from the activity layout before their listeners
     * are attached.
     */
    public ImageView removeDuplicateButton, whatsAppStatusButton, lockButton, locationButton, favouriteButton, settingButton, cameraButton, folderButton;
    public View navHeaderView;
    /**
     * Drawer header counters; they are filled only by the delayed runnable that onResume posts,
     * and stay null until onCreate finds the header.
     */
    public TextView photosCount, videosCount;
    /**
     * One formatter shared by every instance; its second-level pattern sets how precise the date
     * stored by saveFirstRecentDate can be.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Written in onCreate from the default preference "is_first_time", which reads true when that
     * key is absent; this class never writes that key.
     */
    public static boolean isFirstLaunch = false;

    /**
     * Each call makes a new adapter and three new fragments, so calling it again replaces the
     * pages already shown. The order of the adds fixes the positions: timeline at 0, albums at 1,
     * videos at 2.
     */
    public final void setupViewPager(ViewPager viewPager) {
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        momentFragment = new TimeLineFragment();
        folderFragment = new AlbumFragment();
        videoFragment = new VideoAlbumFragment();
        adapter.fragments.add(momentFragment);
        adapter.fragments.add(folderFragment);
        adapter.fragments.add(videoFragment);


        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page; otherwise getTabAt below would find no tabs to label.
        viewPager.setAdapter(adapter);


        tabLayout.setupWithViewPager(viewPager);


        // The labels follow the add order above; reordering the fragments without changing these
        // lines would put the wrong text on each tab.
        tabLayout.getTabAt(0).setText("Moment");
        tabLayout.getTabAt(1).setText("Folder");
        tabLayout.getTabAt(2).setText("Videos");



    }

    /**
     * Inner pager adapter backed by a public list that the caller fills before handing the adapter
     * to the pager; page count and page lookup both read that list.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1, so with three fragments
            // added, positions 0, 1 and 2.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

    /**
     * Scales by the display density and then truncates toward zero; for example, 10 dp at density
     * 2.625 gives 26.25, which becomes 26 px.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Asks for a folder name and checks only whether that path already exists under the external
     * storage root. No directory is created here; the name goes on to the photo selection screen
     * in the "folderName" extra.
     */
    public void showCreateAlbumDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.superdialog_create_new);
        dialog.show();
        final EditText folderNameText = dialog.findViewById(R.id.txtNewAlbum);
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the name "Trips" the path is the storage root plus "/Trips/". An empty name
                // gives the root with "//", which File resolves to the root itself; that exists,
                // so the toast is shown.
                String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderNameText.getText() + "/";
                File file = new File(folderPath);
                if (file.exists()) {
                    Toast.makeText(activity, "Folder is Already Exist, Try New", Toast.LENGTH_SHORT).show();
                } else {
                    String name = folderNameText.getText().toString();
                    Intent intent = new Intent(MainActivity.this, PhotoSelectActivity.class);
                    intent.putExtra("folderName", name);
                    startActivity(intent);
                    // The main screen ends here, so backing out of the selection screen does not
                    // return to this instance; the dialog is dismissed after finish is called.
                    finish();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the second or third tab, back jumps to the first tab instead of leaving. Only on the
        // first tab does it run the interstitial and then open the thankyou screen; this activity
        // is not finished here.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);

        } else {

            AdManager.getInstance(MainActivity.this).showInterstitialFor(new InterstitialCallback() {
                @Override
                public void onFinished() {
                    startActivity(new Intent(MainActivity.this, thankyou.class));
                }
            }, true, 0, this);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The screen stays on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FileUtils is set up with the gallery directory before any view or listener is created.
        FileUtils.init(GalleryConstants.galleryDir);
        toolbar = findViewById(R.id.toolbar);
        // These two toolbar buttons stay local; only the listeners attached to them further down
        // use them.
        ImageView duplicateButton = toolbar.findViewById(R.id.ivDuplicate);
        ImageView placeButton = toolbar.findViewById(R.id.ivPlace);
        setSupportActionBar(toolbar);

        getSupportFragmentManager();
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        tabLayout = findViewById(R.id.tab_layout);
        Log.e("my_log", "onCreate: ");


        setAppOpenListener(new AppOpen.AppOpenListener() {
            @Override
            public void onComplete() {

            }

        });
        removeDuplicateButton = findViewById(R.id.remove_duplicate);
        whatsAppStatusButton = findViewById(R.id.whtsapp_status);
        lockButton = findViewById(R.id.lock);
        locationButton = findViewById(R.id.loaction);
        favouriteButton = findViewById(R.id.favrouite);
        settingButton = findViewById(R.id.setting_menu);
        cameraButton = findViewById(R.id.camera_menu);
        folderButton = findViewById(R.id.folder_menu);
        // Settings needs no permission and plays no animation; the interstitial is shown first,
        // and the settings screen opens from its callback.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdManager.getInstance(MainActivity.this).showInterstitial(MainActivity.this, new InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        startActivity(new Intent(MainActivity.this, superSettingActivity.class));
                    }
                });

            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // When a permission is missing, the toast appears together with the system
                    // request, and the camera is not opened after a grant; the user has to tap
                    // again. When startActivity fails, such as when no camera app exists, a toast
                    // says so.
                    if (hasStoragePermissions()) {
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Opening the create-album dialog checks no permission; the existence check inside the
        // dialog is the only storage access.
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateAlbumDialog();

            }
        });
        removeDuplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five side-menu buttons follow this same sequence. The callback is attached
                // before the request starts. onDenied (denied) shows the storage message. onGranted
                // (granted) plays a 500 ms BounceIn on the tapped view, and only when that
                // animation ends does the forced interstitial run, followed by the target screen.
                ListCallback listCallback = new ListCallback() {
                    @Override
                    public void onDenied(ArrayList<String> strings) {
                        Toasty.error(MainActivity.this, "Storage permission is necessary").show();
                    }

                    @Override
                    public void onGranted() {

                        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {
                                // GalleryData is static shared state, so the counters and the
                                // current path and name are cleared before each scan opens, so
                                // values from an earlier run do not carry over.
                                GalleryData.resetData(MainActivity.this, false);
                                GalleryData.currentPath = "";
                                GalleryData.currentName = "";
                                GalleryData.scannedCount = 0;
                                GalleryData.duplicateCount = 0;
                                final Intent intent = new Intent(MainActivity.this, superScanningActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                    @Override
                                    public void onFinished() {
                                        startActivity(intent);
                                    }
                                });


                            }
                        };

                        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                        composer.duration(500);
                        composer.delay(0);
                        composer.onEnd(listener);
                        composer.playOn(view);
                    }
                };
                PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this);
                builder.callback = listCallback;
                builder.permissions = new ArrayList<>(Arrays.asList(permissions));
                builder.build().start();
            }
        });
        whatsAppStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission, animation and interstitial chain as the duplicate-removal
                // button; only the destination screen differs.
                ListCallback listCallback = new ListCallback() {
                    @Override
                    public void onDenied(ArrayList<String> strings) {
                        Toasty.error(MainActivity.this, "Storage permission is necessary").show();
                    }

                    @Override
                    public void onGranted() {

                        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {

                                AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                    @Override
                                    public void onFinished() {
                                        startActivity(new Intent(MainActivity.this, WhatsAppSaverActivity.class));
                                    }
                                });

                            }
                        };
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                        composer.duration(500);
                        composer.delay(0);
                        composer.onEnd(listener);
                        composer.playOn(view);
                    }
                };
                PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this);
                builder.callback = listCallback;
                builder.permissions = new ArrayList<>(Arrays.asList(permissions));
                builder.build().start();
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListCallback listCallback = new ListCallback() {
                    @Override
                    public void onDenied(ArrayList<String> strings) {
                        Toasty.error(MainActivity.this, "Storage permission is necessary").show();
                    }

                    @Override
                    public void onGranted() {

                        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {

                                // When "OneTime" reads "0", three defaults are written (slide
                                // delay "2", grid columns "3", vibrate "0") and the PIN setup
                                // screen opens. Otherwise the private screen opens. Nothing here
                                // changes "OneTime", so this branch repeats until other code
                                // updates it.
                                if (AppPrefs.getString(activity, "OneTime").equals("0")) {
                                    AppPrefs.setValue(activity, "SlideTimeDelay", "2");
                                    AppPrefs.setValue(activity, "GridColumn", "3");
                                    AppPrefs.setValue(activity, "Vibrate", "0");
                                    AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                        @Override
                                        public void onFinished() {
                                            startActivity(new Intent(activity, superSetLockSuperPinActivity.class));
                                        }
                                    });

                                } else {
                                    AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                        @Override
                                        public void onFinished() {
                                            startActivity(new Intent(activity, superPrivateActivity.class));
                                        }
                                    });
                                }

                            }
                        };
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                        composer.duration(500);
                        composer.delay(0);
                        composer.onEnd(listener);
                        composer.playOn(view);
                    }
                };
                PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this);
                builder.callback = listCallback;
                builder.permissions = new ArrayList<>(Arrays.asList(permissions));
                builder.build().start();

            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same chain as the buttons above, ending at the place screen; the toolbar place
                // button reaches the same screen without a PermissionRequest or an interstitial.
                ListCallback listCallback = new ListCallback() {
                    @Override
                    public void onDenied(ArrayList<String> strings) {
                        Toasty.error(MainActivity.this, "Storage permission is necessary").show();
                    }

                    @Override
                    public void onGranted() {

                        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {

                                AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                    @Override
                                    public void onFinished() {
                                        startActivity(new Intent(activity, superPlaceActivity.class));
                                    }
                                });

                            }
                        };
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                        composer.duration(500);
                        composer.delay(0);
                        composer.onEnd(listener);
                        composer.playOn(view);
                    }


                };
                PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this);
                builder.callback = listCallback;
                builder.permissions = new ArrayList<>(Arrays.asList(permissions));
                builder.build().start();
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same chain once more, ending at the favourites screen.
                ListCallback listCallback = new ListCallback() {
                    @Override
                    public void onDenied(ArrayList<String> strings) {
                        Toasty.error(MainActivity.this, "Storage permission is necessary").show();
                    }

                    @Override
                    public void onGranted() {

                        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {

                                AdManager.getInstance(MainActivity.this).showInterstitialWithForce(MainActivity.this, true, new InterstitialCallback() {
                                    @Override
                                    public void onFinished() {
                                        startActivity(new Intent(activity, FavouriteActivity.class));
                                    }
                                });

                            }
                        };
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                        composer.duration(500);
                        composer.delay(0);
                        composer.onEnd(listener);
                        composer.playOn(view);
                    }


                };
                PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this);
                builder.callback = listCallback;
                builder.permissions = new ArrayList<>(Arrays.asList(permissions));
                builder.build().start();
            }
        });
        //Main Section
        viewPager =  findViewById(R.id.viewPager);
        // With three pages, a limit of 3 is more than the two neighbours any page has, so all
        // three fragments stay alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);

        // When permissions are missing, this check also fires the system request; the pager is
        // then built in onRequestPermissionsResult instead of here.
        if (hasStoragePermissions()) {
            setupViewPager(viewPager);
        }
        fabCamera =  findViewById(R.id.fabCamera);
        fabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Same behaviour as the side-menu camera button: a grant does not open the
                    // camera, and a failed start shows a toast.
                    if (hasStoragePermissions()) {
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Here the animation plays first and the permission check runs only when it ends; a
        // missing permission brings the system request together with the toast, and no
        // interstitial is shown on this path.
        placeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void call(Animator animator) {
                        if (hasStoragePermissions()) {
                            startActivity(new Intent(activity, superPlaceActivity.class));
                        } else {
                            Toast.makeText(activity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                        }

                    }
                };
                YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                composer.duration(500);
                composer.delay(0);
                composer.onEnd(listener);
                composer.playOn(view);
            }
        });

        // Read after the listeners are attached; nothing in onCreate itself reads isFirstLaunch
        // after setting it.
        isFirstLaunch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_first_time", true);
        // Toolbar version of duplicate scanning. Unlike the drawer button, it skips
        // PermissionRequest and the interstitial, and relies on hasStoragePermissions after the
        // bounce ends.
        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void call(Animator animator) {
                        if (hasStoragePermissions()) {
                            // Clears the same shared scan state as the drawer button, for the same
                            // reason.
                            GalleryData.resetData(MainActivity.this, false);
                            GalleryData.currentPath = "";
                            GalleryData.currentName = "";
                            GalleryData.scannedCount = 0;
                            GalleryData.duplicateCount = 0;
                            final Intent intent = new Intent(MainActivity.this, superScanningActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The scanning screen slides in from the right while this one slides
                            // out to the left.
                            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());


                        } else {
                            Toast.makeText(activity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                        }

                    }
                };
                YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
                composer.duration(500);
                composer.delay(0);
                composer.onEnd(listener);
                composer.playOn(view);
            }
        });

        //Side Menu
        navHeaderView = navigationView.getHeaderView(0);
        photosCount = navHeaderView.findViewById(R.id.tvPhotos);
        videosCount = navHeaderView.findViewById(R.id.tvVideos);

        // Drawer item clicks are handled by MainNavigationListener, which receives this activity.
        navigationView.setNavigationItemSelectedListener(new MainNavigationListener(this));
        // The toggle is bound to the drawer and the toolbar with the open and close descriptions,
        // registered as the drawer's listener, and then synced.
        DrawerToggleListener drawerToggle = new DrawerToggleListener(this, this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Runs last in onCreate; after the first run it does nothing because of its stored flag.
        saveFirstRecentDate();
    }

    /**
     * Makes a new formatter on each call, using the default locale and time zone. For example,
     * dateMillis 0 with "dd-MM-yyyy" gives "01-01-1970" in a UTC zone. A pattern SimpleDateFormat
     * rejects throws IllegalArgumentException.
     */
    public static String formatDate(long dateMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        return sdf.format(calendar.getTime());
    }

    /**
     * The path is parsed as a Uri and attached as an image stream together with promotional text
     * that ends with a store address built from the package name. The chooser is started through
     * the given context, and a toast replaces it when no activity can handle the share.
     */
    public static void shareApp(Context context, String path) {
        Uri myUri = Uri.parse(path);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = "\n*Gallery 2021 : Smart Photo Manger*\n\n🔥 Shorting image by *loaction and folders*.\n🗝 Available *private image* option.\n▶️Play hd videos with com *2021 video player*.\n🔥 *Grouping image* by person and things.\n\nDownload this app now from google play\n\n👇    👇    👇   👇\n"+"https://play.google.com/store/apps/details?id="+context.getPackageName();
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Besides checking, this has a side effect. It requests every permission in the array that is
     * still missing, with request code 12, and returns false. It returns true only when both are
     * granted. If an exception is thrown during the check, it falls through to true.
     */
    public boolean hasStoragePermissions() {
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            // Only entries not yet granted are collected; for example, if read is granted but
            // write is not, the request below asks only for write.
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(this, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permission);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                // Code 12 is the value onRequestPermissionsResult tests for; both must change
                // together.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 12);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }


    /**
     * Stores today's date through AppPrefs once per install, guarded by the "firstRecent" flag.
     * Formatting and then parsing with dateFormat drops the milliseconds: 10:15:30.742 is saved as
     * 10:15:30.000.
     */
    public void saveFirstRecentDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("firstRecent", false)) {
            try {
                Date date = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
                AppPrefs.saveDate(getApplicationContext(), date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The flag is written whether or not the parse succeeded, so a failed parse is not
            // tried again on a later launch.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRecent", true);
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The system sends empty results when the request is cancelled, so only a completed
        // request with code 12 goes on. The pager is then built whatever the user answered, and
        // any exception from building it is dropped.
        if (requestCode == 12 && grantResults.length > 0) {
            String permissionsDenied = "";
            for (String per : permissions) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    permissionsDenied += "\n" + per;
                }
            }
            try {
                setupViewPager(viewPager);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The no-argument Handler posts to the looper of the thread calling onResume, so the
            // counts are set on the UI thread one second after each resume.
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    // The values are the static list sizes at the moment the runnable runs; lists
                    // filled after that show only on a later resume. The surrounding try covers
                    // only the post, not this later run.
                    photosCount.setText(String.valueOf(GalleryConstants.allPhotos.size()));
                    videosCount.setText(String.valueOf(GalleryConstants.allVideos.size()));

                }
            };

            handler.postDelayed(r, 1000);
        } catch (Exception e) {

        }
    }
}
