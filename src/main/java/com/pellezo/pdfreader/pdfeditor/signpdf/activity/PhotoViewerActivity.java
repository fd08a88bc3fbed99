/*
 * Shows image files from the static photoFiles list as a swipeable pager, opening at
 * startPosition; the caller must fill both before launching the activity. The nested adapter
 * builds one TouchImageView per page and loads it with Glide, using one shared set of request and
 * transition options. Every page change puts the visible file's name in the title. The toolbar
 * shares the visible file, or asks before deleting it and hands the file and its index to
 * DeletePhotoClickListener. Leaving reports RESULT_OK only when resultChanged is set, and
 * onDestroy empties the shared list.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.mad.widget.FrameAdLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;
import com.pellezo.pdfreader.pdfeditor.signpdf.widget.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BasePagerAdapter;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DeletePhotoClickListener;
import unnamed.DisplayUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import unnamed.StorageUtils;
import unnamed.ViewModelFactory;

/**
 * Activity for viewing screenshot.
 */

public class PhotoViewerActivity extends SuperActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The first page to show. onCreate reads it once, so a later change has no effect on an open
     * viewer.
     */
    public static int startPosition;
    /**
     * The adapter reads this list directly in getCount and instantiateItem, so pager position n
     * always shows the element at index n.
     */
    public static final ArrayList<File> photoFiles = new ArrayList<>();
    public ViewPager viewPager;
    public TextView titleText;
    public PdfViewModel viewModel;
    /**
     * Both exit paths read this flag: true gives RESULT_OK, false gives RESULT_CANCELED.
     */
    public boolean resultChanged;
    public PhotoViewerActivity.PhotoPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // The back button in onClick uses the same result logic, so both exits report the same
        // code.
        int result = resultChanged ? RESULT_OK : RESULT_CANCELED;
        setResult(result);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any throwable from a click is swallowed, so the click does nothing instead of crashing.
        // An example is an index lookup on an empty photoFiles.
        try {
            int id = v.getId();

            if (id == R.id.back_btn) {
                int result = resultChanged ? RESULT_OK : RESULT_CANCELED;
                setResult(result);
                finish();
            } else if (id == R.id.share_btn) {
                // The pager position is used as a list index, which holds because the adapter maps
                // page n to photoFiles element n.
                File imgShared = photoFiles.get(viewPager.getCurrentItem());
                SuperActivity.shareFiles(this, imgShared.getAbsolutePath());
            } else if (id == R.id.delete_btn) {

                // The index and file are captured before the dialog opens, so the listener acts on
                // the page that was visible when delete was pressed.
                final int currentItem = viewPager.getCurrentItem();
                final File deletedFile = photoFiles.get(currentItem);
                (new AlertDialog.Builder(this)).setTitle(deletedFile.getName()).setMessage(R.string.dialog_message_delete_permanently).setNegativeButton(R.string.dialog_button_cancel, null).setPositiveButton(R.string.dialog_button_delete, new DeletePhotoClickListener(this, deletedFile, currentItem)).show();
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PhotoViewerActivity activity = this;
        MediaSessionCompat.setupWindow(activity);
        setContentView(R.layout.activity_photo);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);

        titleText = findViewById(R.id.text_title);
        viewPager = findViewById(R.id.view_pager);
        // Only one page on each side of the current one is kept alive. Pages farther away go
        // through destroyItem and are rebuilt when the user returns.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new PhotoPagerAdapter(activity);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition, true);
        // The listener is attached after setCurrentItem, so the first title is set by calling the
        // handler directly.
        viewPager.addOnPageChangeListener(this);

        // set title
        onPageSelected(startPosition);

        final FrameAdLayout frameAdLayout = findViewById(R.id.parent_ad_view);
        // When isPremium is true, no ad is requested. Otherwise the ad load always runs, and
        // shouldSkipAds only chooses between posting the layout's runnable and starting the
        // default shimmer timeout.
        final boolean isPremium = MediaSessionCompat.V0(activity);
        if (isPremium) {
            frameAdLayout.post(frameAdLayout.l);
        } else {
            if (shouldSkipAds()) {
                frameAdLayout.post(frameAdLayout.l);
            } else {
                frameAdLayout.setDefaultShimmerTimeout();
            }
            // load ads
            MediaSessionCompat.h(activity, frameAdLayout.getTemplateView(), true, null, null);
            loadAd(frameAdLayout.getMonetizeView(), new SuperActivity.AdLayoutListener(frameAdLayout));
        }
    }

    @Override
    public void onDestroy() {
        // The list is emptied before super.onDestroy. Opening the viewer again therefore needs the
        // caller to refill photoFiles first.
        photoFiles.clear();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A view model is fetched from a new factory on every start, not once per creation.
        viewModel = new ViewModelFactory(this).get(PdfViewModel.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        // The try turns a stale or out-of-range position, such as any position when the list is
        // empty, into no title change.
        try {
            File shareFile = photoFiles.get(position);
            StringBuilder builder = new StringBuilder();
            builder.append(shareFile.getName());
            titleText.setText(builder.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the pages for the viewer. The view returned for each position is also the key object
     * the pager passes back, which is why isViewFromObject and destroyItem work on the view
     * itself.
     */
    public static class PhotoPagerAdapter extends BasePagerAdapter {
        public final BitmapTransitionOptions transitionFactory;
        public final RequestOptions requestOptions;
        public final DisplayMetrics displayMetrics;

        public PhotoPagerAdapter(Context context) {
            // This value may be null. instantiateItem checks it on every page to decide whether to
            // size the decode to the screen.
            displayMetrics = DisplayUtils.getDisplayMetrics(context);
            BitmapTransitionOptions transition = new BitmapTransitionOptions();
            // Loaded bitmaps fade in over 250 milliseconds.
            transition.crossFade(250);
            transitionFactory = transition;
            // The options ask for full-colour decoding and top quality for disk-cache writes. They
            // skip the memory cache, so every page decodes from disk or from the file. lock()
            // freezes the shared instance so that applying it to a request cannot change it for
            // other pages.
            requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888).encodeQuality(100).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .lock();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // The item is the view that instantiateItem added, so removing it detaches exactly
            // that page.
            container.removeView((View) item);
        }

        @Override
        public int getCount() {
            return photoFiles.size();
        }

        @Override
        public int getItemPosition(Object item) {
            // Every page is rebuilt on a data change, so after a
            // deletion the pages rebind to the shifted list instead of showing stale images.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles. The activity's text view shows the file name instead.
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            AppCompatImageView photoView;
            // Without display metrics, Glide sizes the load from the view. With metrics, the
            // decode is bounded by a square whose side is the screen width, for example 1080 by
            // 1080 on a 1080-pixel-wide screen.
            if (displayMetrics == null) {
                photoView = new TouchImageView(context);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                RequestBuilder<Bitmap> builder = StorageUtils.imageLoader(context).asBitmap().load(photoFiles.get(position));
                builder.apply(requestOptions).transition(transitionFactory).into(photoView);
            } else {
                photoView = new TouchImageView(context);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                RequestBuilder<Bitmap> builder = StorageUtils.imageLoader(context).asBitmap().load(photoFiles.get(position));
                int size = displayMetrics.widthPixels;
                RequestBuilder<Bitmap> request = builder.override(size, size)
                        .apply(requestOptions).transition(transitionFactory);
                // This custom target applies only a non-null bitmap. A null resource leaves the
                // view's current content untouched.
                request.into(new BitmapImageViewTarget(photoView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        Bitmap bitmap = resource;
                        if (bitmap != null) {
                            ImageView imageView = this.view;
                            imageView.setImageBitmap(bitmap);
                        }

                    }
                });
            }

            // The view is attached to the pager and returned as the page's key object.
            container.addView(photoView);
            return photoView;
        }
    }
}
