/*
 * Runs a PDF reader screen that opens a document from a library item, a file or content URI, or an
 * http URL, renders it through MuPDFCore and MuPDFReaderView, and adds search, annotation,
 * fill-and-sign, night mode, favorites and ad pages. onCreate resolves the source, caches views by
 * id in viewCache and wires clicks; onStoragePermissionResult then starts loadPdfDocument, whose
 * outcome arrives in onLoadComplete or onError, and setupReaderAdapter runs only after a
 * successful load. The integer fields editMode and annotationType are the shared mode state that
 * onClick, onDialogButtonClick and onActivityResult set, read and reset. Request codes 6005 to
 * 6010 tie each started activity to its branch in onActivityResult. The reading position, night
 * mode and swipe direction are written to shared preferences and read back in onCreate.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.WeakAlertDialog;
import androidx.appcompat.mad.model.NativeMAdDetails;
import androidx.appcompat.mad.widget.FrameAdLayout;
import androidx.appcompat.widget.CustomPopupMenu;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.Annotation;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFCore;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFPageAdapter;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.OutlineItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.SearchTask;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.SearchTaskResult;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.OnLoadCallback;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.DocumentSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.FileSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.HttpSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.UriSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;
import com.pellezo.pdfreader.pdfeditor.signpdf.widget.InsetsBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import unnamed.ActionResolver;
import unnamed.AdConfigs;
import unnamed.AdNetwork;
import unnamed.AdLayoutConfig;
import unnamed.AdListLoader;
import unnamed.AdRefreshRunnable;
import unnamed.AdViewListener;
import unnamed.AdSlotListener;
import unnamed.AdViewConfig;
import unnamed.ChoiceDialogFragment;
import unnamed.AnnotationSheet;
import unnamed.AppLinks;
import unnamed.ApplyPasswordTask;
import unnamed.BackExitListener;
import unnamed.BarEndAction;
import unnamed.SlideEndAction;
import unnamed.BarStartAction;
import unnamed.SlideStartAction;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import unnamed.Checks;
import unnamed.ColorPickerDialogFragment;
import unnamed.ColorResolver;
import unnamed.ContentStreams;
import unnamed.DeviceInfo;
import unnamed.DialogButtonListener;
import unnamed.DisplayUtils;
import unnamed.DrawingHandler;
import unnamed.EditorActionListener;
import unnamed.ErrorDismissListener;
import unnamed.ErrorExitClick;
import unnamed.CancelDialogClick;
import unnamed.SaveCopyClickListener;
import unnamed.FavoriteUpdateTask;
import unnamed.FileListDialog;
import unnamed.FileUtils;
import unnamed.GotoPageListener;
import unnamed.ShowKeyboardDelayed;
import unnamed.GotoShowListener;
import unnamed.GuideListener;
import unnamed.HitHandler;
import unnamed.ImageLoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import unnamed.InsertItemsTask;
import unnamed.KeyboardUtils;
import unnamed.LinkClickHandler;
import unnamed.MenuItemClickListener;
import unnamed.OutlineProvider;
import unnamed.PageChangedHandler;
import unnamed.PasswordConfirmListener;
import unnamed.PasswordDismissListener;
import unnamed.PasswordShowListener;
import unnamed.PdfStream;
import unnamed.PdfDocument;
import unnamed.PdfNumber;
import unnamed.PdfName;
import unnamed.PdfOutputStamper;
import unnamed.PdfRepository;
import unnamed.PdfSaveTask;
import unnamed.PdfSourceReader;
import unnamed.PdfObject;
import unnamed.PremiumCheck;
import unnamed.PressAlphaTouchListener;
import unnamed.ProgressRunnable;
import unnamed.ReaderPageView;
import unnamed.SaveAsTask;
import unnamed.SaveDialogNoListener;
import unnamed.SaveDialogShowListener;
import unnamed.SaveDialogYesListener;
import unnamed.SearchKeyListener;
import unnamed.ShareUtils;
import unnamed.SingleTapHandler;
import unnamed.StartedCallback;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.SwipeScrollTask;
import unnamed.TextWatcherAdapter;
import unnamed.ThicknessDialogFragment;
import unnamed.UiRunnable;
import unnamed.ViewModelFactory;

public class PdfReaderActivity extends InAppBillingActivity implements View.OnClickListener, OnLoadCallback, OutlineProvider,
        DialogButtonListener, FileListDialog.ItemListener, ThicknessDialogFragment.ThicknessListener, ColorPickerDialogFragment.OnColorSelectedListener {
    public static final int DEFAULT_INDEX = 0x0;

    /**
     * Static lookup into the activity's viewCache, used from the anonymous Glide target and the
     * search text watcher; it returns null for ids never passed to cacheViews, and for every id
     * after onDestroy clears the cache.
     */
    public static View viewById(PdfReaderActivity activity, int id) {
        return activity.viewCache.get(String.valueOf(id));
    }

    /**
     * Views keyed by the decimal string of their resource id. The map is filled in onCreate right
     * after setContentView and cleared in onDestroy, so each findViewCached or viewById call
     * depends on that window.
     */
    public final Map<String, View> viewCache = new ConcurrentHashMap<>();

    /**
     * Views restyled by applyNightMode. Each one is matched there by id or by its runtime type
     * (ImageView, TextView, ViewGroup), so an id added here gets the colors of the first branch it
     * matches.
     */
    public final int[] mainViewIds = new int[]{R.id.back_btn, R.id.text_title, R.id.share_btn, R.id.search_btn, R.id.more_btn,
            R.id.image_annotation, R.id.image_swipe, R.id.image_fill_sign, R.id.image_favorite, R.id.image_night_mode,
            R.id.text_annotation, R.id.text_swipe, R.id.text_fill_sign, R.id.text_favorite, R.id.text_night_mode,
            R.id.text_page, R.id.tool_bar, R.id.bottom_navigation, R.id.divider, R.id.divider2, R.id.logo1, };

    /**
     * Top bar views; onCreate makes this activity their click listener.
     */
    public final int[] topBarIds = new int[]{R.id.tool_bar, R.id.back_btn, R.id.search_btn, R.id.share_btn, R.id.more_btn, R.id.progress_horizontal};

    /**
     * Bottom bar buttons. onCreate gives them a PressAlphaTouchListener instead of a click
     * listener.
     */
    public final int[] annotationButtonIds = new int[]{R.id.annotation_btn, R.id.horizontal_btn, R.id.fill_sign_btn, R.id.favorite_btn, R.id.dark_btn};

    public final int[] premiumViewIds = new int[]{R.id.premium_view, R.id.btn_get_premium, R.id.btn_close_premium};
    /**
     * The three bars that slideView swaps in and out at the top: main toolbar, annotation bar and
     * search bar.
     */
    public final int[] panelIds = new int[]{R.id.main_tool_bar, R.id.annotation_view, R.id.search_view};
    /**
     * applyNightMode skips search_clear when it tints these.
     */
    public final int[] searchViewIds = new int[]{R.id.search_close, R.id.search_clear, R.id.search_prev, R.id.search_next};
    public final int[] annotationViewIds = new int[]{R.id.annotation_close, R.id.annotation_title, R.id.annotation_done};
    public final int[] drawingToolIds = new int[]{R.id.drawing_undo, R.id.drawing_redo, R.id.drawing_pick_color};

    /**
     * Only ids whose views exist in the inflated layout are stored, so callers of findViewCached
     * must handle null for absent ids.
     */
    public final void cacheViews(int... idArray) {
        for (int id : idArray) {
            View v = findViewById(id);
            if (v != null) {
                viewCache.put(String.valueOf(id), v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewCached(int id) {
        return (T) viewCache.get(String.valueOf(id));
    }

    public final void setTextById(int id, CharSequence text) {
        TextView tv = (TextView) viewCache.get(String.valueOf(id));
        if (tv != null) tv.setText(text);
    }

    /**
     * Uses getText, so any styling spans in the string resource are kept.
     */
    public final void setTextResource(int id, int textRes) {
        setTextById(id, getText(textRes));
    }

    public final void setTextColor(View v, int color) {
        if (v != null) ((TextView) v).setTextColor(color);
    }

    /**
     * A disabled view is drawn at 60% opacity and also stops taking input; null is ignored.
     */
    public final void setButtonEnabled(View v, boolean enabled) {
        if (v != null) {
            v.setAlpha(enabled ? 1f : 0.6f);
            v.setEnabled(enabled);
        }
    }

    public final void tintImage(View v, int color) {
        if (v != null) ((ImageView) v).setColorFilter(color);
    }

    /**
     * Reads from viewCache, so it only has an effect after cacheViews has run for these ids.
     */
    public final void setClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View v = findViewCached(id);
            if (v != null) v.setOnClickListener(listener);
        }
    }

    /**
     * Closes the reader and swallows any failure, so a cleanup path cannot throw from here; null
     * is ignored.
     */
    public static void closeReader(PdfReaderActivity activity, PdfSourceReader task) {
        if (task != null) {
            try {
                task.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeStamper(PdfReaderActivity activity, PdfOutputStamper task) {
        if (task != null) {
            try {
                task.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds a password prompt that cannot be cancelled, so it only closes through the exit button
     * or the confirm button. While the gotoButton field is set, the watcher enables it only when
     * the field holds text.
     */
    public final void showPasswordDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_enter_passwod, null);
        final EditText passwordView = dialogView.findViewById(R.id.edit_text);
        passwordView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (gotoButton != null) {
                    gotoButton.setEnabled(!TextUtils.isEmpty(s));
                }
            }
        });
        final AlertDialog passwordDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_message_document_protected)
                .setView(dialogView)
                .setOnDismissListener(new PasswordDismissListener(this, passwordView))
                .setNegativeButton(R.string.dialog_button_exit, new CancelDialogClick(this))
                .setPositiveButton(R.string.dialog_button_ok, new PasswordConfirmListener(this, passwordView))
                .create();
        passwordDialog.setOnShowListener(new PasswordShowListener(this));
        // Runs ApplyPasswordTask 250 ms after posting, which is after the dialog shown on the next
        // line is on screen.
        passwordView.postDelayed(new ApplyPasswordTask(this, passwordView), 250L);
        passwordDialog.show();
    }

    public final void showGotoPageDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_goto_page, null);
        final EditText pageInputView = dialogView.findViewById(R.id.edit_text);
        // The hint shows the valid range, for example "(1-20)" when pageCount is 20. After
        // setupReaderAdapter, pageCount also counts the ad pages.
        pageInputView.setHint(getString(R.string.enter_page_number) + " (1-" + pageCount + ")");
        pageInputView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (gotoButton != null) {
                    // gotoPageNumber keeps the last parsed value for GotoPageListener. Only values
                    // 1 through pageCount enable OK, so with pageCount 20 both "21" and a parse
                    // result of 0 disable it.
                    gotoPageNumber = MediaSessionCompat.parseInt(s.toString(), 0);
                    final boolean validPage = gotoPageNumber > 0 && gotoPageNumber <= pageCount;
                    gotoButton.setEnabled(validPage);
                }
            }
        });
        final AlertDialog gotoDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_goto_page)
                .setView(dialogView)
                .setOnDismissListener(new PasswordDismissListener(this, pageInputView))
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_ok, new GotoPageListener(this))
                .create();
        gotoDialog.setOnShowListener(new GotoShowListener(this));
        pageInputView.postDelayed(new ShowKeyboardDelayed(this, pageInputView), 250L);
        gotoDialog.show();
    }

    /**
     * The exit-labelled button has a null listener, so it only closes the dialog. The save-a-copy
     * button goes through SaveCopyClickListener.
     */
    public final void showReadOnlyDialog() {
        new WeakAlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_read_only)
                .setMessage(R.string.dialog_message_pdf_read_only)
                .setNegativeButton(R.string.dialog_button_exit, null)
                .setPositiveButton(R.string.dialog_button_save_a_copy, new SaveCopyClickListener(this))
                .show();
    }

    /**
     * finishAfterSave is passed to both button listeners. The back button passes true and
     * onBackPressed passes false.
     */
    public final void showSaveDialog(boolean finishAfterSave) {
        final WeakAlertDialog saveDialog = new WeakAlertDialog.Builder(this)
                .setTitle(getText(R.string.menu_save_document) + "?")
                .setMessage(R.string.dialog_message_document_has_changes)
                .setNegativeButton(R.string.dialog_button_no, new SaveDialogNoListener(this, finishAfterSave))
                .setPositiveButton(R.string.dialog_button_yes, new SaveDialogYesListener(this, finishAfterSave))
                .create();
        // SaveDialogShowListener is attached before show so it gets the show event.
        saveDialog.setOnShowListener(new SaveDialogShowListener(this));
        saveDialog.show();
    }

    /**
     * Undo, redo and the color picker share one visibility. GONE also frees their space in the
     * bar.
     */
    public final void setDrawingToolsVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        for (int id : drawingToolIds) {
            setViewVisibility(findViewCached(id), visibility);
        }
    }

    /**
     * Shows a guide pointer on the next-page view, making that view visible first. If the layout
     * has no such view, the guide is skipped and the banner ad loads at once.
     */
    public final void showGuide() {
        final View anchor = findViewById(R.id.next_page);

        if (anchor != null) {
            setViewVisibility(anchor, View.VISIBLE);

            final String title = getString(R.string.next_page_title);
            final String content = getString(R.string.next_page_content);

            final GuideListener listener = new GuideListener(this);

            final GuideView guideView = new GuideView(this, anchor, null);
            guideView.gravity = 1;
            guideView.dismissType = 3;
            guideView.pointerType = 1;
            final float density = getResources().getDisplayMetrics().density;
            guideView.setTitle(title);
            if (content != null) {
                guideView.setContentText(content);
            }
            guideView.guideListener = listener;
            guideView.show();
        } else {
            loadBannerAd();
        }
    }

    /**
     * Animates a bar toward the state held in toolbarVisible, so callers change toolbarVisible
     * before calling it. The bar first jumps to the opposite state, then alpha and translation
     * animate over 150 ms. The offset is the bar height times scaleTarget: a 56 px toolbar with -1
     * hides at -56 (up), and the bottom bar uses +1 (down).
     */
    public final void animateBars(View bar, float scaleTarget) {
        if (bar == null) return;
        try {
            bar.setAlpha(toolbarVisible ? 0f : 1f);
            bar.setTranslationY(toolbarVisible ? bar.getHeight() * scaleTarget : 0f);
            final ViewPropertyAnimator anim = bar.animate();
            // Cancelling first stops an animation still in flight from finishing later and
            // overwriting the end values set here.
            anim.cancel();
            anim.alpha(!toolbarVisible ? 0f : 1f)
                    .translationY(!toolbarVisible ? bar.getHeight() * scaleTarget : 0f)
                    .setDuration(150)
                    .withStartAction(new BarStartAction(this, bar))
                    .withEndAction(new BarEndAction(this, bar))
                    .start();
        } catch (Throwable ignore) {
        }
        // Below API 30 the fullscreen window flag follows the bars: cleared when they show, set
        // when they hide. From API 30 on, this method leaves the window flags alone.
        if (toolbarVisible) {
            if (getWindow() != null) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            final Window window = getWindow();
            if (window != null) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } catch (Throwable ignored) {
                }
            }
        }

    }

    /**
     * Slides a bar vertically. show starts at minus the view height and ends at 0; hide goes from
     * 0 to minus the height, over 250 ms with deceleration. The start and end actions receive the
     * view, and the end action also receives the direction.
     */
    public final void slideView(View view, boolean show) {
        // A null view throws inside the try and is ignored, so nothing animates.
        try {
            view.setTranslationY(show ? -view.getHeight() : 0f);
            final ViewPropertyAnimator anim = view.animate();
            anim.cancel();
            anim.translationY(!show ? -view.getHeight() : 0f)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator())
                    .withStartAction(new SlideStartAction(this, view))
                    .withEndAction(new SlideEndAction(this, view, show))
                    .start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the top bar's horizontal progress in indeterminate mode. While it is visible, the back
     * button and onBackPressed treat the screen as busy.
     */
    public final void showProgressBar() {
        final ProgressBar progressBar = findViewCached(R.id.progress_horizontal);
        progressBar.setMax(100);
        progressBar.setIndeterminate(true);
        setViewVisibility(progressBar, View.VISIBLE);
    }

    /**
     * Replaces this screen with SplashActivity. onClick uses it on back for documents opened from
     * a URI or from another app.
     */
    public final void goToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * currentPage is zero-based and the label is one-based: page 0 of 12 reads "1 / 12". The total
     * passed in includes ad pages.
     */
    public final void updatePageText(int page, int total) {
        currentPage = page;
        setTextById(R.id.text_page, (page + 1) + " / " + total);
    }

    /**
     * Only a change to premium hides the panel. A false value does not show it again here.
     */
    @Override
    public void onPremiumChanged(boolean isPremium) {
        if (isPremium) {
            hidePremiumView();
        }
    }

    /**
     * Clears selections and search state first, while the annotation mode is still active, then
     * returns to plain viewing and swaps the annotation bar for the main toolbar.
     */
    public final void exitAnnotationMode() {
        clearSelections();
        editMode = 1;
        annotationType = 1;
        readerView.setMode(MuPDFReaderView.Mode.Viewing);
        slideView(findViewCached(R.id.annotation_view), false);
        slideView(findViewCached(R.id.main_tool_bar), true);
    }

    public MuPDFCore core;
    public int currentPage;
    public int pageCount;
    /**
     * Set when the user closes the premium panel. From then on updateAdLayout no longer shows the
     * panel for this activity.
     */
    public boolean premiumClosed;
    public EditText searchField;
    public SeekBar pageSlider;
    public Button gotoButton;
    /**
     * viewWidth and viewHeight are filled from display metrics when still 0. Half of each is the
     * target size for Glide image loads.
     */
    public int viewWidth;
    public int viewHeight;
    public PdfViewModel viewModel;
    public PdfItem pdfItem;
    public MuPDFReaderView readerView;
    public SearchTask searchTask;
    public Animation fadeAnimation;
    public Uri documentUri;
    /**
     * Scheme of the launching intent. isRemoteUri tests it for an "http" prefix, which "https"
     * also matches.
     */
    public String uriScheme;
    /**
     * True when the document came in through the intent data or an ACTION_SEND stream. The back
     * button then goes to the splash screen instead of finishing.
     */
    public boolean openedExternally;
    /**
     * Destination picked with ACTION_CREATE_DOCUMENT. onActivityResult sets it just before
     * starting PdfSaveTask or SaveAsTask.
     */
    public Uri pendingUri;
    /**
     * onLoadComplete tests it against a protected document; when empty it shows the password
     * dialog. It also decides which password menu item is visible.
     */
    public String password;
    public String pendingPassword;
    /**
     * Time of the last accepted search, used by runSearch's 100 ms throttle.
     */
    public long lastSearchTime;
    public int gotoPageNumber;
    public int pendingPage;
    public int pendingOffset;
    /**
     * Set only for URI sources that are not http, when the write-permission check fails.
     * Fill-and-sign and most annotation actions then show the read-only dialog or save to a newly
     * picked file.
     */
    public boolean readOnly;
    // 1 viewing, 2 search, 3 annotation, 4 fill and sign
    public int editMode = 1;
    // 1 none, 2 delete, 3 highlight, 4 underline, 5 strike out, 6 draw, 7 copy text, 8 image
    public int annotationType = 1;
    /**
     * Defaults here are replaced in onCreate from preferences and pdfItem before any screen is
     * drawn.
     */
    public boolean nightMode = true;
    public boolean verticalSwipe = false;
    public boolean favorite = true;

    /**
     * For an image stream whose Filter is DCTDecode, decodes the JPEG bytes and draws them onto a
     * new RGB_565 bitmap of the same size, which has no alpha channel. That bitmap is then
     * compressed again as JPEG at quality 70. A stream with another Filter, no Filter, or bytes
     * that BitmapFactory cannot decode is left unchanged.
     */
    public final void recompressImage(PdfDocument document) throws Exception {
        final PdfName filterKey = PdfName.Filter;
        final PdfObject filterValue = document.get(filterKey);
        if (filterValue != null) {
            final byte[] filterBytes = filterValue.getBytes();
            final PdfObject dctDecode = PdfName.DCTDecode;
            if (Arrays.equals(filterBytes, dctDecode.bytes)) {
                final byte[] jpegBytes = new PdfStream(document).data;
                Bitmap original = BitmapFactory.decodeByteArray(jpegBytes, 0x0, jpegBytes.length);
                if (original != null) {
                    final int width = original.getWidth();
                    final int height = original.getHeight();
                    final Bitmap clean = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    new Canvas(clean).drawBitmap(original, 0f, 0f, null);
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    //noinspection ResultOfMethodCallIgnored
                    clean.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    // document.objects is cleared before the new data is written and the image
                    // keys are added back. Whatever it held before is therefore not carried over.
                    document.objects.clear();
                    document.setStreamData(out.toByteArray(), false);
                    document.put(PdfName.Type, PdfName.XObject);
                    document.put(filterKey, dctDecode);
                    document.put(PdfName.Subtype, PdfName.Image);
                    // Width and Height come from the decoded bitmap, so they match the dimensions
                    // of the new JPEG data.
                    document.put(PdfName.Width, new PdfNumber(width));
                    document.put(PdfName.Height, new PdfNumber(height));
                    document.put(PdfName.BitsPerComponent, new PdfNumber(8));
                    document.put(PdfName.ColorSpace, PdfName.DeviceRGB);
                }
            }
        }
    }

    /**
     * A call within 100 ms of the last accepted one is dropped, and the time is only updated when
     * a search goes ahead. The method is synchronized, so two quick calls cannot both pass the
     * check.
     */
    public final synchronized void runSearch(int direction) {
        if (lastSearchTime != 0L && System.currentTimeMillis() - lastSearchTime < 100L) {
            return;
        }

        lastSearchTime = System.currentTimeMillis();

        KeyboardUtils.hideKeyboard(this, searchField);

        final SearchTaskResult previousResult = SearchTaskResult.get();
        // -1 stands for no stored hit. Otherwise the page of the last hit goes to searchTask
        // together with the page now displayed.
        final int previousPage = previousResult != null ? previousResult.pageNumber : -1;
        final int currentDisplayedPage = readerView.getDisplayedViewIndex();

        // direction is -1 for the previous button and 1 for the next button, as passed from
        // onClick.
        searchTask.go(searchField.getText().toString(), direction, currentDisplayedPage, previousPage);
    }

    /**
     * Asks before leaving while loading or processing. No only closes the dialog; Yes runs the
     * listener the caller passed in.
     */
    public final void showExitConfirm(DialogInterface.OnClickListener listener) {
        new WeakAlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_button_exit) + "?")
                .setMessage(R.string.dialog_message_processing)
                .setNegativeButton(R.string.dialog_button_no, null)
                .setPositiveButton(R.string.dialog_button_yes, listener)
                .show();
    }

    /**
     * Opens the system save picker for a PDF. The suggested name is the document title when it
     * ends in ".pdf"; otherwise it is "PDF_" plus a yyyyMMdd_HHmmss timestamp in the device locale
     * plus ".pdf". requestCode chooses the branch taken in onActivityResult.
     */
    public final void launchCreateDocument(int requestCode) {
        final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        final String title = documentTitle();
        intent.putExtra(Intent.EXTRA_TITLE,
                !Checks.endsWith(title, ".pdf")
                        ? StringUtils.createBuilder("PDF_").append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()))
                        .append(".pdf").toString() : title);
        startActivityForResult(intent, requestCode);
    }

    /**
     * For a URI, the last path segment is used only for http sources or for paths ending in ".pdf"
     * (checked in lowercase). Other URIs, a null path, or any thrown error fall back to the app
     * name. Without a URI, the library item's fileName is used.
     */
    public final String documentTitle() {
        try {
            if (isLocalUri()) {
                final String path = documentUri.getPath();
                if (isRemoteUri() || Checks.endsWith(path.toLowerCase(), ".pdf")) {
                    return new File(path).getName();
                }
            } else if (pdfItem != null) {
                return pdfItem.fileName;
            }
        } catch (Throwable ignored) {
        }
        return getString(R.string.app_name);
    }

    /**
     * Preference key for the saved reading position. onCreate reads it and onDestroy writes it,
     * and both see the same value because documentUri and pdfItem are only assigned in onCreate.
     */
    public final String documentKey() {
        return Checks.toKey(isLocalUri() ? documentUri.toString() : pdfItem.pathName);
    }

    /**
     * Turns a PDF date into readable form. find() accepts "D:" plus 14 digits anywhere in the
     * string, and everything after the digits is dropped. Example: "D:12345678901234+05" gives
     * "1234-56-78 90:12:34", built by inserting "-" at 4, "-" at 7, " " at 10, ":" at 13 and ":"
     * at 16. A string that does not match is returned unchanged.
     */
    public final String formatPdfDate(String raw) {
        final Matcher matcher = Pattern.compile("D:(\\d{14})(.*)").matcher(raw);
        if (matcher.find()) {
            final String timestamp = matcher.group(1);
            raw = new StringBuilder().append(timestamp)
                    .insert(4, "-").insert(7, "-").insert(10, " ")
                    .insert(13, ":").insert(16, ":").toString();
        }
        return raw;
    }

    /**
     * True whenever documentUri is set, http URLs included. False means the document is the
     * library item at pdfItem.pathName.
     */
    public final boolean isLocalUri() {
        return documentUri != null;
    }

    public final boolean isRemoteUri() {
        return Checks.startsWith(uriScheme, "http");
    }

    /**
     * Below API 30 it prefers the toolbar layout's own measured status bar height and computes one
     * from this context only if that view is missing. From API 30 on it returns 0.
     */
    public final int statusBarHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            final InsetsBarLayout insetsLayout = findViewCached(R.id.tool_bar);
            return insetsLayout != null ? insetsLayout.getStatusBarHeight() : InsetsBarLayout.computeStatusBarHeight(this);
        }
        return 0;
    }

    /**
     * The reader view may adjust the index, for example around ad pages, and the returned value
     * replaces currentPage.
     */
    public final void preparePage() {
        currentPage = readerView.preparePage(currentPage);
    }

    /**
     * Ad pages need all of these: MediaSessionCompat.V0 false, AppLinks.adsEnabled, the
     * AD_PAGE_ENABLE setting (default false), and an app version of at least 4.0. After that,
     * either PremiumCheck.isAdReady or a usable entry in the cached ad list is enough to return
     * true.
     */
    public final boolean shouldShowAdPage() {
        if (!MediaSessionCompat.V0(this) && AppLinks.adsEnabled && MediaSessionCompat.getBooleanSetting(this, "AD_PAGE_ENABLE", false)
                && DeviceInfo.getAppVersion(this) >= 4.0D) {
            if (PremiumCheck.isAdReady(this)) {
                return true;
            }
            NativeMAdDetails details = null;
            // A failing list load or an entry that is not a NativeMAdDetails ends the scan inside
            // the catch. details then stays null and the method returns false.
            try {
                final String packageName = getPackageName();
                final String cacheKey = AdConfigs.cacheKey(this);
                final ArrayList<?> list = (ArrayList<?>) new AdListLoader(this, AdConfigs.cacheName()).load(cacheKey, true);
                if (list != null && list.size() > 0) {
                    // first cached ad that promotes another app
                    for (Object item : list) {
                        final NativeMAdDetails candidate = (NativeMAdDetails) item;
                        if (candidate != null && !Checks.isEmpty(candidate.n) && !Checks.isSameAs(packageName, candidate.n)) {
                            details = candidate;
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            if (details != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repaints the screen's chrome for the current nightMode; page rendering is switched
     * separately with core.setNightMode and redrawAll in onClick. In night mode the light status
     * bar flag is cleared, so the status bar icons are drawn light on the dark window color.
     */
    public final void applyNightMode() {
        setTextResource(R.id.text_night_mode, nightMode ? R.string.light_mode : R.string.dark_mode);
        final int bgColor = ColorResolver.resolve(this, nightMode ? R.color.window_background_dark : R.color.window_background_light);
        try {
            final Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(bgColor);
            }
        } catch (Throwable ignored) {
        }
        try {
            if (nightMode) {
                final View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                final View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Throwable ignored) {
        }
        // Branch order matters. image_favorite is handled before the generic ImageView case,
        // text_page before the generic TextView case, and any ViewGroup such as the toolbar gets
        // only a background color.
        for (int id : mainViewIds) {
            final View v = findViewCached(id);
            if (id == R.id.image_favorite) {
                updateFavoriteIcon(favorite);
            } else if (v instanceof ImageView) {
                tintImage(v, ColorResolver.resolve(this, nightMode ? R.color.image_color_tint_light : R.color.image_color_tint_dark));
                // The swipe icon follows verticalSwipe, so a theme change never resets it to the
                // default.
                if (id == R.id.image_swipe) {
                    ((ImageView) v).setImageResource(verticalSwipe ? R.drawable.ic_horizontal_scrolling_24dp : R.drawable.ic_vertical_scrolling_24dp);
                }
            } else if (id == R.id.text_page) {
                // text_page uses white text outside night mode and has its own background drawable
                // for each mode.
                setTextColor(v, ColorResolver.resolve(this, nightMode ? R.color.text_color_secondary_light : R.color.white));
                v.setBackgroundResource(nightMode ? R.drawable.default_background_text_page_dark : R.drawable.default_background_text_page_light);
            } else if (v instanceof TextView) {
                setTextColor(v, ColorResolver.resolve(this, nightMode ? R.color.text_color_secondary_light : R.color.text_color_secondary_dark));
            } else if (v instanceof ViewGroup) {
                final int bgColor2 = ColorResolver.resolve(this, nightMode ? R.color.window_background_dark : R.color.window_background_light);
                if (v != null) {
                    v.setBackgroundColor(bgColor2);
                }
            } else if (id == R.id.divider) {
                final int bgColor3 = ColorResolver.resolve(this, nightMode ? R.color.divider_dark : R.color.divider_light);
                if (v != null) {
                    v.setBackgroundColor(bgColor3);
                }
            } else if (id == R.id.divider2) {
                final int bgDrawable = nightMode ? R.drawable.bgr_shadow_bottom_dark : R.drawable.bgr_shadow_bottom_light;
                if (v != null) {
                    v.setBackgroundResource(bgDrawable);
                }
            }
        }
        // The three bars get the same window background color that the status bar received above.
        for (int id : panelIds) {
            final View v = findViewCached(id);
            final int bgColor2 = ColorResolver.resolve(this, nightMode ? R.color.window_background_dark : R.color.window_background_light);
            if (v != null) {
                v.setBackgroundColor(bgColor2);
            }
        }
        for (int id : annotationViewIds) {
            final View v = findViewCached(id);
            if (v instanceof ImageView) {
                tintImage(v, ColorResolver.resolve(this, nightMode ? R.color.image_color_tint_light : R.color.image_color_tint_dark));
            } else if (v instanceof TextView) {
                setTextColor(v, ColorResolver.resolve(this, nightMode ? R.color.text_color_secondary_light : R.color.text_color_secondary_dark));
            }
        }
        for (int id : searchViewIds) {
            if (id != R.id.search_clear) {
                final View v = findViewCached(id);
                if (v instanceof ImageView) {
                    tintImage(v, ColorResolver.resolve(this, nightMode ? R.color.image_color_tint_light : R.color.image_color_tint_dark));
                } else if (v instanceof TextView) {
                    setTextColor(v, ColorResolver.resolve(this, nightMode ? R.color.text_color_secondary_light : R.color.text_color_secondary_dark));
                }
            }
        }
        for (int id : drawingToolIds) {
            final View v = findViewCached(id);
            if (v instanceof ImageView) {
                tintImage(v, ColorResolver.resolve(this, nightMode ? R.color.image_color_tint_light : R.color.image_color_tint_dark));
            }
        }
    }

    /**
     * Fills the container of an ad page; setupReaderAdapter alternates between two instances.
     * adLoading blocks new calls while a network request is in flight. retryCount allows one
     * network request per slot. Later calls reuse fallbackAd, the object handed to onAdLoaded.
     */
    public class AdPageSlot implements AdSlotListener {
        public boolean adLoading;
        public int retryCount;
        public Object fallbackAd;
        public int statusBarPadding;

        /**
         * Clears adLoading on failure and on success. On failure it posts adLayout.l to the
         * layout's queue; on success it keeps the fallback object for the slot's later placements.
         */
        public class AdPageCallback extends AdViewListener {
            public final FrameAdLayout adLayout;

            public AdPageCallback(FrameAdLayout adLayout) {
                this.adLayout = adLayout;
            }

            @Override
            public void onAdFailed(AdNetwork data, ViewGroup container, String message) {
                adLoading = false;
                final FrameAdLayout layout = this.adLayout;
                if (layout != null) {
                    try {
                        layout.post(layout.l);
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onAdLoaded(AdNetwork data, ViewGroup container, Object fallback) {
                adLoading = false;
                fallbackAd = fallback;
            }
        }

        @Override
        public synchronized void placeAd(ViewGroup container, int page) {
            final View contentView;
            final FrameAdLayout adLayout;
            final AdLayoutConfig options;
            try {
                // Also returns when the container already has a child, so content already shown is
                // not replaced.
                if (MediaSessionCompat.V0(PdfReaderActivity.this) || adLoading || container == null || container.getChildCount() > 0) {
                    return;
                }
                // The status bar padding is computed once per slot. It uses the system
                // status_bar_height dimension when present; otherwise 24 dp on API 23+ or 25 dp
                // below, rounded up (48 px at density 2.0). If that still gives 0 or less, 24 dp
                // through applyDimension is used, for example 72 px at density 3.
                if (statusBarPadding <= 0) {
                    int height = 0;
                    try {
                        final Resources resources = getResources();
                        final int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            height = resources.getDimensionPixelSize(identifier);
                        } else {
                            height = (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25)
                                    * resources.getDisplayMetrics().density);
                        }
                    } catch (Throwable ignored) {
                    }
                    statusBarPadding = height;
                    if (height <= 0) {
                        float fallbackHeight = 24.0F;
                        final DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(PdfReaderActivity.this);
                        if (metrics != null) {
                            final float applied = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, metrics);
                            if (applied != 0.0F) {
                                fallbackHeight = applied;
                            }
                        }
                        statusBarPadding = Math.round(Math.round(fallbackHeight));
                    }
                }
                contentView = LayoutInflater.from(PdfReaderActivity.this)
                        .inflate(R.layout.simple_page_ad_item, container, false);
                // The top padding keeps the ad content below the status bar.
                contentView.setPadding(0, statusBarPadding, 0, 0);
                adLayout = contentView.findViewById(R.id.parent_ad_view);
                if (shouldSkipAds()) {
                    adLayout.post(adLayout.l);
                } else {
                    adLayout.setDefaultShimmerTimeout();
                }
                options = new AdLayoutConfig();
                options.showMediaView = true;
                MediaSessionCompat.g(PdfReaderActivity.this, adLayout.getTemplateView(), true, options, new AdLoadedFrameHandler(this, adLayout));
                // Only the first call per slot (retryCount 0) requests a network ad, and it
                // inserts the view at once. Later calls fall through to the fallback placement
                // below. Any failure resets adLoading so the next call is not blocked.
                if (retryCount < 1) {
                    try {
                        retryCount = retryCount + 1;
                        adLoading = true;
                        MediaSessionCompat.g(PdfReaderActivity.this, adLayout.getTemplateView(), true, options, new AdFailedFrameHandler(this, adLayout));
                        final AdViewConfig.Builder builder = new AdViewConfig.Builder();
                        builder.adSize = options;
                        builder.listener = new AdPageCallback(adLayout);
                        PdfReaderActivity.this.showAd(adLayout.getMonetizeView(), new AdViewConfig(builder));
                        container.removeAllViews();
                        container.addView(contentView);
                        return;
                    } catch (Throwable ignored) {
                        adLoading = false;
                        return;
                    }
                }
            } catch (Throwable ignored) {
                adLoading = false;
                return;
            }
            try {
                // If fallbackAd is still null, the inflated layout is inserted without a native ad
                // placed in it.
                if (fallbackAd != null) {
                    MediaSessionCompat.placeNativeAd(PdfReaderActivity.this, adLayout.getMonetizeView(), 3, options, fallbackAd);
                }
                container.removeAllViews();
                container.addView(contentView);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Runs once while adInitialized stays set. onLoadComplete clears the flag only when the
     * activity is no longer alive.
     */
    public final void loadBannerAd() {
        if (!adInitialized) {
            adInitialized = true;
            try {
                final FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
                if (!MediaSessionCompat.V0(this)) {
                    if (shouldSkipAds()) {
                        adLayout.post(adLayout.l);
                    } else {
                        adLayout.setDefaultShimmerTimeout();
                    }
                    MediaSessionCompat.f(this, adLayout.getTemplateView(), true, null, null);
                    // The listener's onAdClosed is overridden with an empty body.
                    loadAd(adLayout.getMonetizeView(), new SuperActivity.AdLayoutListener(adLayout) {
                        @Override
                        public void onAdClosed(AdNetwork data, ViewGroup container, String message) {
                        }
                    });
                } else {
                    adLayout.post(adLayout.l);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The two slots that onAdPlacement in setupReaderAdapter alternates between; onDestroy resets
     * both.
     */
    public final AdPageSlot firstAdSlot = new AdPageSlot();
    public final AdPageSlot secondAdSlot = new AdPageSlot();

    /**
     * Also removes pending adRefreshTask posts from the main handler, so hiding the panel stops
     * the refresh cycle that onLoadComplete started.
     */
    public final void hidePremiumView() {
        final View premiumView = findViewCached(R.id.premium_view);
        if (premiumView != null) {
            try {
                premiumView.clearAnimation();
                setViewVisibility(premiumView, View.GONE);
                getMainHandler().removeCallbacks(adRefreshTask);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * On an ad page, or when MediaSessionCompat.V0 is true, the premium panel is hidden (unless it
     * was already closed) and zoom is reset. The bars are also hidden there, but only if they are
     * showing and the requested orientation is not portrait.
     */
    public final void updateAdLayout(int page) {
        final boolean adPage = readerView.isAdPageView(page) || MediaSessionCompat.V0(this);
        if (!premiumClosed) {
            setViewVisibility(findViewCached(R.id.premium_view), adPage ? View.GONE : View.VISIBLE);
        }
        if (adPage) {
            readerView.resetZoom();
        }
        final int orientation = getRequestedOrientation();
        if (toolbarVisible && adPage && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            toolbarVisible = false;
            // toolbarVisible is set to false first because animateBars animates toward its current
            // value.
            animateBars(findViewCached(R.id.tool_bar), -1f);
            animateBars(findViewCached(R.id.bottom_navigation), 1f);
            if (!toolbarVisible) {
                setViewVisibility(findViewCached(R.id.divider), View.GONE);
                setViewVisibility(findViewCached(R.id.divider2), View.GONE);
            }
        }
    }

    public final void hideProgressBar() {
        setViewVisibility(findViewCached(R.id.progress_horizontal), View.GONE);
    }

    /**
     * Chooses the source. http URIs stream through HttpSource with loadListener and show the logo
     * instead of a loading dialog. Other URIs use UriSource after a write-permission check.
     * Library items use FileSource on pathName. The result comes back through onLoadComplete or
     * onError.
     */
    public final void loadPdfDocument(boolean showLoading) {
        loading = true;
        core = new MuPDFCore();
        core.setNightMode(nightMode);
        core.setCallback(this);
        final DocumentSource source;
        if (isLocalUri()) {
            if (isRemoteUri()) {
                setViewVisibility(findViewCached(R.id.logo1), View.VISIBLE);
                source = new HttpSource(documentUri.toString(), loadListener);
            } else {
                if (showLoading) {
                    showLoadingDialog(false);
                }
                try {
                    // readOnly is true when this process, identified by the Binder calling pid and
                    // uid, lacks write permission on the URI. A check that throws counts as
                    // writable.
                    readOnly = checkUriPermission(documentUri, Binder.getCallingPid(), Binder.getCallingUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED;
                } catch (Throwable ignored) {
                    readOnly = false;
                }
                source = new UriSource(documentUri);
            }
        } else {
            if (showLoading) {
                showLoadingDialog(false);
            }
            source = new FileSource(pdfItem.pathName);
        }
        core.load(this, source);
    }

    /**
     * Ad pages are skipped because they are not ordinary reader pages. Search hits are only
     * dropped while the search bar is visible; the view's children are then set up again so old
     * highlights disappear.
     */
    public final void clearSelections() {
        final ReaderPageView pageView = (ReaderPageView) readerView.getDisplayedView();
        if (pageView != null && !pageView.isPageAdView()) {
            pageView.deselectText();
            pageView.deselectAnnotation();
            pageView.cancelDraw();
        }
        if (isViewVisible(findViewCached(R.id.search_view))) {
            SearchTaskResult.set(null);
            searchField.setText("");
            readerView.setupChildren();
        }
    }

    /**
     * Resets the search state in a fixed order: bars swapped, stored result cleared, keyboard
     * hidden, mode back to 1, field emptied, viewing mode set and children redrawn without
     * highlights.
     */
    public final void closeSearch() {
        slideView(findViewCached(R.id.search_view), false);
        slideView(findViewCached(R.id.main_tool_bar), true);
        SearchTaskResult.set(null);
        KeyboardUtils.hideKeyboard(this, searchField);
        editMode = 1;
        searchField.setText("");
        readerView.setMode(MuPDFReaderView.Mode.Viewing);
        readerView.setupChildren();
    }

    /**
     * Never returns null: it gives an empty list when there is no core, no outline, or a null
     * outline array.
     */
    @Override
    public List<OutlineItem> getOutlineItems() {
        final OutlineItem[] items = (core != null && core.hasOutline()) ? core.getOutline() : null;
        return items != null ? Arrays.asList(items) : new ArrayList<>();
    }

    /**
     * Reader callbacks are separate handler objects that each receive this activity.
     */
    public final MuPDFReaderView.OnLinkClickListener linkClickListener = new LinkClickHandler(this);
    public final MuPDFReaderView.OnPageChangedListener pageChangedListener = new PageChangedHandler(this);
    public final MuPDFReaderView.OnSingleTapListener singleTapListener = new SingleTapHandler(this);
    public final MuPDFReaderView.OnHitListener hitListener = new HitHandler(this);
    public final MuPDFReaderView.OnDrawingListener drawingListener = new DrawingHandler(this);
    public final Runnable adRefreshTask = new AdRefreshRunnable(this);
    /**
     * volatile so a write on the UI thread is seen by whichever thread calls
     * loadListener.isCancelled. It is true from onDestroy until the next onStart.
     */
    public volatile boolean stopped = false;
    /**
     * Target state that animateBars animates toward.
     */
    public boolean toolbarVisible = true;
    /**
     * True from loadPdfDocument until onLoadComplete or onError. onClick refuses most buttons
     * while it is set.
     */
    public boolean loading = false;
    /**
     * Keeps the setup in onLoadComplete from running twice for one load; closeCore and onDestroy
     * clear it.
     */
    public boolean documentLoaded = false;
    /**
     * Makes loadBannerAd run only once per load.
     */
    public boolean adInitialized = false;

    /**
     * Dragging only updates the page label. The displayed page and the ad layout change once the
     * thumb is released.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updatePageText(progress, pageCount);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            final int progress = seekBar.getProgress();
            updateAdLayout(progress);
            readerView.setDisplayedViewIndex(progress);
        }
    };

    /**
     * Cancels the HTTP load once stopped is set. Progress and start callbacks are posted to the UI
     * thread because views are touched there.
     */
    public final HttpSource.OnLoadListener loadListener = new HttpSource.OnLoadListener() {
        @Override
        public boolean isCancelled() {
            return stopped;
        }

        @Override
        public void onProgress(int progress) {
            runOnUiThread(new ProgressRunnable(PdfReaderActivity.this, progress));
        }

        @Override
        public void onStarted() {
            final StartedCallback callback = new StartedCallback(this);
            runOnUiThread(new UiRunnable(PdfReaderActivity.this, callback));
        }
    };

    /**
     * Clears documentLoaded before destroying the core so a later onLoadComplete sets up again.
     * core is null afterwards, so callers must check it.
     */
    public final void closeCore() {
        documentLoaded = false;
        if (core != null) {
            core.onDestroy();
            core = null;
        }
    }

    /**
     * Raw value from the thickness dialog; the reader view receives 10 plus this value.
     */
    public float inkThickness = 0.0F;
    /**
     * Color indexes start at -1 and are given back to the picker dialogs so they open on the last
     * choice.
     */
    public int inkColorIndex = -1;
    public int highlightColorIndex = -1;
    public int underlineColorIndex = -1;
    public int strikeColorIndex = -1;
    /**
     * ARGB defaults for the markup colors until onColorSelected replaces them.
     */
    public int highlightColor = 0x80FFFF00;
    public int strikeColor = 0xFFFF0000;
    public int underlineColor = 0xFF0000FF;

    /**
     * The view gets an offset stroke width, for example 10 + 5 = 15 for a dialog value of 5, while
     * the raw 5 is kept for reopening the dialog.
     */
    @Override
    public void onThicknessChanged(float thickness) {
        readerView.setInkThickness(10.0F + thickness);
        inkThickness = thickness;
    }

    /**
     * Ink color for drawing mode. Markup colors come through onColorSelected instead.
     */
    @Override
    public void onColorSelected2(int color, int position) {
        readerView.setInkColor(color);
        inkColorIndex = position;
    }

    @Override
    public void onSignatureCreated(FileListDialog dialog, File file) {
        addImageSignature(Uri.fromFile(file));
    }

    /**
     * Opens the signature pad on an existing file. Its result returns through onActivityResult as
     * 6005 and is then placed like any other signature image.
     */
    @Override
    public void onSignatureFileChosen(FileListDialog dialog, File file) {
        startActivityForResult(new Intent(this, SignaturePadActivity.class)
                .putExtra("path", file.getPath()), 6005);
    }

    /**
     * Loads the image asynchronously with Glide and then puts the screen into fill-and-sign mode
     * with that bitmap as the sign to place. A null uri does nothing.
     */
    public final void addImageSignature(Uri uri) {
        if (uri == null) {
            return;
        }
        if (viewWidth <= 0 || viewHeight <= 0) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            viewWidth = metrics.widthPixels;
            viewHeight = metrics.heightPixels;
        }
        // Decodes at half the view size, for example 540 x 1170 for a 1080 x 2340 screen, and
        // skips the memory cache so a rewritten signature file is read again.
        final RequestBuilder<Bitmap> request = Glide.get(this).getRequestManagerRetriever().get(this).asBitmap().load(uri)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(viewWidth / 2, viewHeight / 2);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final Bitmap bitmap = resource;
                // The bitmap arrives after loading, so nothing is changed if the activity is no
                // longer alive by then.
                if (MediaSessionCompat.isAlive(PdfReaderActivity.this)) {
                    clearSelections();
                    setDrawingToolsVisible(false);
                    setViewVisibility(viewById(PdfReaderActivity.this, R.id.drawing_pick_color), View.GONE);
                    setButtonEnabled(viewById(PdfReaderActivity.this, R.id.annotation_done), true);
                    if (!isViewVisible(viewById(PdfReaderActivity.this, R.id.annotation_view))) {
                        // Hides whichever bar is showing, search or main toolbar, before sliding
                        // in the annotation bar.
                        final int panelId = !isViewVisible(viewById(PdfReaderActivity.this, R.id.search_view))
                                ? R.id.main_tool_bar : R.id.search_view;
                        slideView(viewById(PdfReaderActivity.this, panelId), false);
                        slideView(viewById(PdfReaderActivity.this, R.id.annotation_view), true);
                    }
                    setTextById(R.id.annotation_title, getText(R.string.fill_sign));
                    // editMode 4 makes the Done branch of onClick save the placed sign instead of
                    // running an annotation action.
                    editMode = 4;
                    annotationType = 1;
                    readerView.setMode(MuPDFReaderView.Mode.FillAndSign);
                    readerView.setImageSign(bitmap);
                }
            }
        });
    }

    /**
     * Only highlight (3), strike-out (5) and underline (4) store a color; other modes ignore the
     * pick.
     */
    @Override
    public void onColorSelected(int color, int position) {
        if (annotationType == 0x3) {
            highlightColor = color;
            highlightColorIndex = position;
        } else if (annotationType == 0x5) {
            strikeColor = color;
            strikeColorIndex = position;
        } else if (annotationType == 0x4) {
            underlineColor = color;
            underlineColorIndex = position;
        }
    }

    /**
     * Handles buttons from two sheets. AnnotationSheet buttons choose an annotation mode;
     * FileListDialog buttons start a signature source.
     */
    @Override
    public void onDialogButtonClick(ChoiceDialogFragment dialog, View view) {
        if (dialog instanceof AnnotationSheet) {
            final int id = view.getId();
            // On a read-only document only copy text is allowed, because it does not change the
            // file.
            if (readOnly && id != R.id.annotation_copy_text_btn) {
                showReadOnlyDialog();
                return;
            }
            clearSelections();
            int titleRes = 0x0;
            // Undo, redo and the color picker appear only for drawing. The color picker alone is
            // also shown for the three text markups.
            final boolean draw = id == R.id.annotation_draw_btn ? true : false;
            setDrawingToolsVisible(draw);
            final boolean showColorPicker = id == R.id.annotation_draw_btn || id == R.id.annotation_highlight_btn || id == R.id.annotation_strikeout_btn || id == R.id.annotation_underline_btn;
            setViewVisibility(findViewCached(R.id.drawing_pick_color), showColorPicker ? View.VISIBLE : View.GONE);
            setButtonEnabled(findViewCached(R.id.annotation_done), true);
            if (!isViewVisible(findViewCached(R.id.annotation_view))) {
                slideView(findViewCached(isViewVisible(findViewCached(R.id.search_view)) ? R.id.search_view : R.id.main_tool_bar), false);
                slideView(findViewCached(R.id.annotation_view), true);
            }
            // Image annotation uses FillAndSign mode and waits for a picked image, which returns
            // as 6007. If no picker can be opened the error is ignored and the annotation bar
            // stays open.
            if (id == R.id.annotation_image_btn) {
                titleRes = R.string.annotation_image;
                editMode = 3;
                annotationType = 8;
                readerView.setMode(MuPDFReaderView.Mode.FillAndSign);
                try {
                    final Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(pickIntent, "Select a picture"), 6007);
                } catch (Throwable ignored) {
                }
            } else if (id == R.id.annotation_draw_btn) {
                editMode = 3;
                annotationType = 6;
                readerView.setMode(MuPDFReaderView.Mode.Drawing);
                setButtonEnabled(findViewCached(R.id.drawing_undo), false);
                setButtonEnabled(findViewCached(R.id.drawing_redo), false);
                titleRes = R.string.annotation_draw;
            } else if (id == R.id.annotation_highlight_btn) {
                titleRes = R.string.annotation_highlight;
                editMode = 3;
                annotationType = 3;
                readerView.setMode(MuPDFReaderView.Mode.Selecting);
            } else if (id == R.id.annotation_strikeout_btn) {
                titleRes = R.string.annotation_strike_out;
                editMode = 3;
                annotationType = 5;
                readerView.setMode(MuPDFReaderView.Mode.Selecting);
            } else if (id == R.id.annotation_underline_btn) {
                titleRes = R.string.annotation_underline;
                editMode = 3;
                annotationType = 4;
                readerView.setMode(MuPDFReaderView.Mode.Selecting);
            } else if (id == R.id.annotation_copy_text_btn) {
                titleRes = R.string.annotation_copy;
                editMode = 3;
                annotationType = 7;
                readerView.setMode(MuPDFReaderView.Mode.Selecting);
            } else if (id == R.id.annotation_delete_btn) {
                editMode = 3;
                annotationType = 2;
                readerView.setMode(MuPDFReaderView.Mode.Viewing);
                setButtonEnabled(findViewCached(R.id.annotation_done), false);
                titleRes = R.string.annotation_delete;
            }
            // An id that matches no branch leaves titleRes at 0, so the previous title stays.
            if (titleRes != 0) {
                setTextResource(R.id.annotation_title, titleRes);
            }
        } else if (dialog instanceof FileListDialog) {
            final int id = view.getId();
            // The pad gets a new timestamped .png path in a signature folder under the external
            // cache, created if missing. Its result returns as 6005.
            if (id == R.id.create_signature_btn) {
                final File signatureDir = new File(getExternalCacheDir(), "signature");
                if (!signatureDir.exists()) {
                    signatureDir.mkdirs();
                }
                final File signatureFile = new File(signatureDir, System.currentTimeMillis() + ".png");
                startActivityForResult(new Intent(this, SignaturePadActivity.class).putExtra("path", signatureFile.getPath()), 6005);
            } else if (id == R.id.image_signature_btn) {
                try {
                    final Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(pickIntent, "Select a picture"), 6006);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Loads with the loading dialog once permission is granted. A refusal shows a toast and closes
     * the screen.
     */
    @Override
    public void onStoragePermissionResult(boolean granted) {
        if (granted) {
            loadPdfDocument(true);
        } else {
            MediaSessionCompat.showToast(this, R.string.dialog_message_denied_permission);
            finish();
        }
    }

    /**
     * The adapter maps the selected position to its real page index before the reader jumps there.
     */
    @Override
    public void onPageSelected(int position) {
        final Adapter adapter = readerView.getAdapter();
        if (adapter instanceof MuPDFPageAdapter) {
            final int index = ((MuPDFPageAdapter) adapter).getRealPageIndex(position);
            readerView.setDisplayedViewIndex(index);
        }
    }

    /**
     * loading is cleared even when the activity is gone; only then are the progress bar and
     * loading dialog hidden and the non-cancelable error dialog shown.
     */
    @Override
    public void onError(Throwable throwable) {
        loading = false;
        if (!MediaSessionCompat.isAlive(this)) return;
        hideProgressBar();
        dismissLoadingDialog();
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_error)
                .setMessage(R.string.file_corrupted)
                .setPositiveButton(R.string.dialog_button_exit, ErrorExitClick.INSTANCE)
                .setOnDismissListener(new ErrorDismissListener(this))
                .show();
    }

    /**
     * Check order matters. Back and the two premium buttons work while loading; any other button
     * then only shows a loading toast.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.back_btn) {
            // When nothing is loading or shown as busy: changes in the core prompt to save and
            // then finish. Otherwise URI and external opens go to the splash screen and library
            // opens simply finish.
            if (!isViewVisible(findViewCached(R.id.progress_horizontal)) && !loading) {
                if (core != null && core.hasChanges()) {
                    showSaveDialog(true);
                } else if (isLocalUri() || openedExternally) {
                    goToSplash();
                } else {
                    finish();
                }
            } else {
                showExitConfirm(new BackExitListener(this));
            }
        } else if (id == R.id.btn_get_premium) {
            purchasePremium();
        } else if (id == R.id.btn_close_premium) {
            premiumClosed = true;
            hidePremiumView();
        } else if (loading) {
            MediaSessionCompat.showToast(this, R.string.loading);
        } else if (id == R.id.share_btn) {
            if (isLocalUri()) {
                ShareUtils.shareUri(this, documentUri, getString(R.string.menu_share));
            } else {
                SuperActivity.shareFile(this, pdfItem.pathName);
            }
        } else if (id == R.id.more_btn) {
            final CustomPopupMenu menu = new CustomPopupMenu(this, view);
            menu.setForceShowIcon(!MediaSessionCompat.V0(this));
            menu.inflate(R.menu.menu_pdfreader);
            final Menu menuRes = menu.getMenu();
            // Save is offered only for http documents, the case where documentUri is set and the
            // scheme starts with "http".
            menuRes.findItem(R.id.action_save_document).setVisible(isLocalUri() && isRemoteUri());
            // Exactly one of add password and remove password is visible, depending on whether
            // password is empty.
            final boolean noPassword = TextUtils.isEmpty(password);
            menuRes.findItem(R.id.action_add_password).setVisible(noPassword);
            menuRes.findItem(R.id.action_remove_password).setVisible(!noPassword);
            menu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            menu.show();
        } else if (id == R.id.horizontal_btn) {
            verticalSwipe = !verticalSwipe;
            // The icon and label show the other direction, the one the next tap switches to.
            final ImageView imageView = findViewCached(R.id.image_swipe);
            if (imageView != null) {
                imageView.setImageResource(verticalSwipe ? R.drawable.ic_horizontal_scrolling_24dp : R.drawable.ic_vertical_scrolling_24dp);
            }
            setTextResource(R.id.text_swipe, verticalSwipe ? R.string.horizontal : R.string.vertical);
            final SharedPreferences.Editor editor = StorageUtils.edit(this);
            if (editor != null) {
                // The reader scrolls horizontally while this is false, here and in setupReaderAdapter.
                editor.putBoolean("doc:swipe_vertical", verticalSwipe).apply();
            }
            // The reader is hidden while the scroll direction changes, and SwipeScrollTask runs
            // 150 ms (0x96) later.
            setViewVisibility(readerView, View.GONE);
            readerView.setHorizontalScrolling(!verticalSwipe);
            readerView.postDelayed(new SwipeScrollTask(this), 0x96L);
        } else if (id == R.id.favorite_btn) {
            // For URI documents the favorite only flips in memory. A library item is updated at
            // once and written on the Room write executor.
            if (isLocalUri()) {
                favorite = !favorite;
                updateFavoriteIcon(favorite);
            } else {
                favorite = !pdfItem.favorite;
                updateFavoriteIcon(favorite);
                pdfItem.favorite = favorite;
                final PdfRepository repository = viewModel.repository;
                PdfRoomDatabase.writeExecutor.execute(new FavoriteUpdateTask(repository, pdfItem));
            }
        } else if (id == R.id.dark_btn) {
            // Switches page rendering and the background, redraws every page, restyles the chrome
            // and stores the choice for the next onCreate.
            nightMode = !nightMode;
            core.setNightMode(nightMode);
            readerView.setBackgroundColor(nightMode ? Color.DKGRAY : Color.LTGRAY);
            readerView.redrawAll();
            applyNightMode();
            final SharedPreferences.Editor editor = StorageUtils.edit(this);
            if (editor != null) {
                editor.putBoolean("doc:night_mode", nightMode).apply();
            }
        } else if (id == R.id.fill_sign_btn) {
            if (readOnly) {
                showReadOnlyDialog();
                return;
            }
            // Ad pages and a missing page view cannot take a signature, so a toast is shown
            // instead of the dialog.
            final ReaderPageView pageView = (ReaderPageView) readerView.getDisplayedView();
            if (pageView == null || pageView.isPageAdView()) {
                MediaSessionCompat.showToast(this, R.string.toast_page_not_supported);
            } else {
                synchronized (this) {
                    new FileListDialog().show(getSupportFragmentManager(), FileListDialog.class.getSimpleName());
                }
            }
        } else if (id == R.id.annotation_btn) {
            final ReaderPageView pageView = (ReaderPageView) readerView.getDisplayedView();
            if (pageView == null || pageView.isPageAdView()) {
                MediaSessionCompat.showToast(this, R.string.toast_page_not_supported);
            } else {
                synchronized (this) {
                    new AnnotationSheet().show(getSupportFragmentManager(), AnnotationSheet.class.getSimpleName());
                }
            }
        } else if (id == R.id.annotation_close) {
            exitAnnotationMode();
        } else if (id == R.id.annotation_done) {
            // copy text and image annotation skip the read-only check here
            if (editMode == 4 || (annotationType != 7 && annotationType != 8)) {
                if (readOnly) {
                    showReadOnlyDialog();
                    return;
                }
            }
            // May be null or an ad page view; each action below checks for null.
            ReaderPageView pageView = (ReaderPageView) readerView.getDisplayedView();
            if (editMode == 4) {
                // Saving a placed sign first needs save quota, unless MediaSessionCompat.V0
                // returns true.
                if (!MediaSessionCompat.V0(this) && !hasSaveQuota()) {
                    showSubscriptionDialog();
                    return;
                }
                // With no sign placed nothing is saved, and the code falls through to the mode
                // reset below.
                if (readerView.hasImageSign()) {
                    if (readOnly) {
                        // A read-only document is saved to a new file picked as 6008. The early
                        // return skips the reset, which onActivityResult does afterwards.
                        launchCreateDocument(6008);
                        return;
                    }
                    showLoadingDialog(false);
                    new Thread(new PdfSaveTask(this)).start();
                }
            } else {
                // The case labels are ActionResolver.toIndex results, not annotationType values.
                // Each body shows which action it handles: delete, the three markups, saving a
                // drawing, copy, and saving an image annotation.
                switch (ActionResolver.toIndex(annotationType)) {
                    case 0x1:
                        if (pageView != null) {
                            pageView.deleteSelectedAnnotation();
                        }
                        // Done is disabled after a delete until it is enabled again elsewhere.
                        setButtonEnabled(findViewCached(R.id.annotation_done), false);
                        break;
                    case 0x2:
                        // markupSelection returns false when nothing is selected, and the user is
                        // then told no text was selected.
                        if (pageView == null || !pageView.markupSelection(Annotation.Type.HIGHLIGHT, highlightColor)) {
                            MediaSessionCompat.showToast(this, R.string.toast_no_text_selected);
                        }
                        break;
                    case 0x3:
                        if (pageView == null || !pageView.markupSelection(Annotation.Type.UNDERLINE, underlineColor)) {
                            MediaSessionCompat.showToast(this, R.string.toast_no_text_selected);
                        }
                        break;
                    case 0x4:
                        if (pageView == null || !pageView.markupSelection(Annotation.Type.STRIKEOUT, strikeColor)) {
                            MediaSessionCompat.showToast(this, R.string.toast_no_text_selected);
                        }
                        break;
                    case 0x5:
                        if (pageView == null || !pageView.saveDraw()) {
                            MediaSessionCompat.showToast(this, R.string.toast_nothing_to_save);
                        }
                        break;
                    case 0x6:
                        MediaSessionCompat.showToast(this, pageView != null && pageView.copySelection() ? R.string.toast_copied_to_clipboard : R.string.toast_no_text_selected);
                        break;
                    case 0x7:
                        if (!MediaSessionCompat.V0(this) && !hasSaveQuota()) {
                            showSubscriptionDialog();
                            return;
                        }
                        if (!readerView.hasImageSign()) {
                            break;
                        }
                        if (readOnly) {
                            // Code 6009 restarts PdfSaveTask once a target has been chosen.
                            launchCreateDocument(6009);
                            return;
                        }
                        showLoadingDialog(false);
                        new Thread(new PdfSaveTask(this)).start();
                        break;
                    default:
                        break;
                }
            }
            // Delete mode keeps the annotation bar open after Done; every other mode returns to
            // viewing and the main toolbar.
            if (annotationType != 0x2) {
                editMode = 1;
                annotationType = 1;
                readerView.setMode(MuPDFReaderView.Mode.Viewing);
                slideView(findViewCached(R.id.main_tool_bar), true);
                slideView(findViewCached(R.id.annotation_view), false);
            }
        } else if (id == R.id.search_btn) {
            slideView(findViewCached(R.id.main_tool_bar), false);
            slideView(findViewCached(R.id.search_view), true);
            // Search is mode 2. The stored result is cleared so the first search starts fresh.
            editMode = 2;
            searchField.setText("");
            searchField.requestFocus();
            SearchTaskResult.set(null);
            KeyboardUtils.showKeyboard(this, searchField);
        } else if (id == R.id.search_close) {
            closeSearch();
        } else if (id == R.id.search_clear) {
            SearchTaskResult.set(null);
            searchField.setText("");
            readerView.setupChildren();
        } else if (id == R.id.search_prev) {
            runSearch(-1);
        } else if (id == R.id.search_next) {
            runSearch(1);
        } else if (id == R.id.text_page) {
            showGotoPageDialog();
        } else if (id == R.id.drawing_undo) {
            // Each button is enabled from the stack sizes after the step: undo stays on while
            // steps remain, and redo turns on once something can be redone.
            final boolean canUndo = readerView.undoDraw() > 0;
            setButtonEnabled(findViewCached(R.id.drawing_undo), canUndo);
            setButtonEnabled(findViewCached(R.id.drawing_redo), readerView.getDrawDequeSize() > 0);
        } else if (id == R.id.drawing_redo) {
            final boolean canRedo = readerView.redoDraw() > 0;
            setButtonEnabled(findViewCached(R.id.drawing_redo), canRedo);
            setButtonEnabled(findViewCached(R.id.drawing_undo), readerView.getDrawSize() > 0);
        } else if (id == R.id.drawing_pick_color) {
            // Drawing opens the thickness dialog with the stored thickness cut to an int (7.6
            // becomes 7) and the ink color index. Markups open the color picker preselected on
            // their own index; any other mode gets a picker with no preselection.
            if (annotationType == 6) {
                final int thickness = (int) inkThickness;
                final int colorIdx = inkColorIndex;
                final ThicknessDialogFragment thicknessDialog = new ThicknessDialogFragment();
                final Bundle args = new Bundle();
                args.putInt("thick_ness", thickness);
                args.putInt("position", colorIdx);
                thicknessDialog.setArguments(args);
                thicknessDialog.show(getSupportFragmentManager(), ThicknessDialogFragment.class.getSimpleName());
            } else {
                ChoiceDialogFragment colorDialogFragment = new ColorPickerDialogFragment();
                if (annotationType == 3) {
                    colorDialogFragment = ColorPickerDialogFragment.newInstance(highlightColorIndex);
                } else if (annotationType == 5) {
                    colorDialogFragment = ColorPickerDialogFragment.newInstance(strikeColorIndex);
                } else if (annotationType == 4) {
                    colorDialogFragment = ColorPickerDialogFragment.newInstance(underlineColorIndex);
                }
                colorDialogFragment.show(getSupportFragmentManager(), ColorPickerDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Results are handled by request code: 6005 and 6006 are signature images, 6007 an image
     * annotation, 6008 and 6009 save targets for PdfSaveTask, and 6010 a target for SaveAsTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean resetToViewing = false;
        // A result is only used when it is RESULT_OK with data that carries a URI.
        if (resultCode == RESULT_OK && data != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                if (requestCode == 6005 || requestCode == 6006) {
                    addImageSignature(uri);
                } else if (requestCode == 6007) {
                    // The image annotation is decoded at half the view size, like
                    // addImageSignature, but the bitmap goes to ImageLoadListener.
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                        viewWidth = metrics1.widthPixels;
                        viewHeight = metrics1.heightPixels;
                    }
                    final RequestBuilder<Bitmap> request = Glide.get(this).getRequestManagerRetriever().get(this).asBitmap().load(uri)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(viewWidth / 0x2, viewHeight / 0x2);
                    request.into(new ImageLoadListener(this));
                } else if (requestCode == 6009) {
                    pendingUri = uri;
                    showLoadingDialog(false);
                    new Thread(new PdfSaveTask(this)).start();
                    resetToViewing = true;
                } else if (requestCode == 6008) {
                    pendingUri = uri;
                    showLoadingDialog(false);
                    new Thread(new PdfSaveTask(this)).start();
                    resetToViewing = true;
                } else if (requestCode == 6010) {
                    pendingUri = uri;
                    showLoadingDialog(false);
                    new Thread(new SaveAsTask(this)).start();
                }
            }
        } else if (requestCode == 6009 || requestCode == 6008) {
            readerView.hideSignView();
            resetToViewing = true;
        }
        // The same reset as the Done button, which skipped it when it returned to pick a target;
        // delete mode is again left open.
        if (resetToViewing && annotationType != 0x2) {
            editMode = 1;
            annotationType = 1;
            readerView.setMode(MuPDFReaderView.Mode.Viewing);
            slideView(findViewCached(R.id.main_tool_bar), true);
            slideView(findViewCached(R.id.annotation_view), false);
        }
    }

    /**
     * Priority order: fragment back stack, then open search, then annotation mode, then a busy
     * confirmation, then unsaved changes, then default back handling.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (isViewVisible(findViewCached(R.id.search_view))) {
            closeSearch();
        } else if (isViewVisible(findViewCached(R.id.annotation_view))) {
            exitAnnotationMode();
        } else if (isViewVisible(findViewCached(R.id.progress_horizontal)) || loading) {
            showExitConfirm(new CancelDialogClick(this));
        } else if (core != null && core.hasChanges()) {
            showSaveDialog(false);
        } else if (!isLocalUri() && !openedExternally) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Re-evaluates bar and premium visibility because updateAdLayout depends on orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateAdLayout(currentPage);
    }

    /**
     * Resolves the document source before inflating, so a missing file ends the activity without
     * building any views. Below API 30 the layout is set to draw behind the status bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } catch (Throwable ignored) {
            }
        }
        viewModel = new ViewModelFactory(this).get(PdfViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            // A library item passed in the "data" extra has priority over the intent's URI.
            pdfItem = intent.getParcelableExtra("data");
            if (pdfItem == null) {
                uriScheme = intent.getScheme();
                documentUri = intent.getData();
                openedExternally = documentUri != null;
                PdfItem existing = null;
                String path = null;
                // Resolving a URI to a file path is only tried below API 30, so on newer versions
                // URI documents stay on the URI path.
                if (documentUri != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    path = ContentStreams.getPath(this, documentUri);
                }
                if (Checks.isEmpty(path)) {
                    final String action = intent.getAction();
                    // An ACTION_SEND share is read from EXTRA_STREAM when the intent data gave no
                    // path.
                    if (action != null && Intent.ACTION_SEND.equals(action)) {
                        final Bundle extras = intent.getExtras();
                        if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                            final Object streamUri = extras.get(Intent.EXTRA_STREAM);
                            if (streamUri instanceof Uri) {
                                documentUri = (Uri) streamUri;
                                openedExternally = true;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    path = ContentStreams.getPath(this, documentUri);
                                }
                            }
                        }
                    }
                }
                // When the path names an existing file, the document is treated as a library item:
                // it is found by path in Room, or a new item is built.
                if (!Checks.isEmpty(path)) {
                    final File file = new File(path);
                    if (FileUtils.exists(file)) {
                        try {
                            existing = PdfRoomDatabase.getDatabase(this).pdfDao().findByPath(path);
                        } catch (Throwable ignored) {
                        }
                        if (existing == null) {
                            existing = new PdfItem();
                            // A new item's id is the File hash code, and its size and modified
                            // time come from the file.
                            existing.id = file.hashCode();
                            existing.pathName = path;
                            existing.fileName = file.getName();
                            existing.lastModified = file.lastModified();
                            existing.fileSize = file.length();
                            existing.favorite = false;
                            existing.viewDated = 0L;
                            final PdfItem[] items = {existing};
                            final PdfRepository repository = viewModel.repository;
                            // The insert runs on the write executor, and this activity uses the
                            // new item at once without waiting for it.
                            PdfRoomDatabase.writeExecutor.execute(new InsertItemsTask(repository, items));
                        }
                        // Clearing the URI makes isLocalUri false, so loading, the title and the
                        // position key all use the file path.
                        documentUri = null;
                        uriScheme = null;
                    }
                }
                pdfItem = existing;
            }
        }
        boolean hasValidFile;
        // The labelled block gives two outcomes. An item with a path counts only if the file
        // exists; if that check throws, or there is no usable item, the result falls back to
        // whether a URI is set.
        fileCheck:
        {
            if (pdfItem != null && !TextUtils.isEmpty(pdfItem.pathName)) {
                try {
                    hasValidFile = FileUtils.exists(new File(pdfItem.pathName));
                    break fileCheck;
                } catch (Throwable ignored) {
                }
            }
            hasValidFile = isLocalUri();
        }
        if (!hasValidFile) {
            MediaSessionCompat.showToast(this, R.string.file_not_found);
            finish();
            return;
        }
        setContentView(R.layout.activity_pdf_reader);
        cacheViews(mainViewIds);
        cacheViews(topBarIds);
        cacheViews(annotationButtonIds);
        cacheViews(premiumViewIds);
        cacheViews(panelIds);
        cacheViews(searchViewIds);
        cacheViews(annotationViewIds);
        cacheViews(drawingToolIds);

        // Listeners are attached after every cacheViews call because setClickListeners reads from
        // the cache.
        setClickListeners(this, searchViewIds);
        setClickListeners(this, annotationViewIds);
        setClickListeners(this, drawingToolIds);
        setClickListeners(this, topBarIds);
        setClickListeners(this, premiumViewIds);

        for (int id : annotationButtonIds) {
            final View v = findViewCached(id);
            if (v != null) {
                v.setFocusable(true);
                v.setOnTouchListener(new PressAlphaTouchListener(this, this, v, 0.75f));
            }
        }

        readerView = findViewById(R.id.pdf_view);

        // URI documents always start as not favorite. Library items use their stored flag.
        favorite = !isLocalUri() && pdfItem.favorite;
        final SharedPreferences preferences = StorageUtils.getPreferences(this);
        // With no preferences available night mode is on; otherwise the stored value is used,
        // false by default.
        nightMode = preferences == null || preferences.getBoolean("doc:night_mode", false);
        final SharedPreferences preferences1 = StorageUtils.getPreferences(this);
        verticalSwipe = preferences1 != null && preferences1.getBoolean("doc:swipe_vertical", false);
        final String docKey = documentKey();
        final SharedPreferences preferences2 = StorageUtils.getPreferences(this);
        // The saved page is read with the same key that onDestroy writes; 0 if none is stored.
        currentPage = preferences2 != null ? preferences2.getInt(docKey, 0) : 0;
        readerView.setBackgroundColor(nightMode ? Color.DKGRAY : Color.LTGRAY);
        setTextById(R.id.text_title, documentTitle());
        setTextResource(R.id.text_swipe, verticalSwipe ? R.string.horizontal : R.string.vertical);
        applyNightMode();
        // Loading starts only from the permission result, through onStoragePermissionResult.
        requestStoragePermission();
    }

    /**
     * Sets stopped so an HTTP load still running cancels, and clears the view cache. It also
     * resets both ad slots and stops the refresh task before the core is closed.
     */
    @Override
    public void onDestroy() {
        documentLoaded = false;
        stopped = true;
        viewCache.clear();

        firstAdSlot.retryCount = 0;
        firstAdSlot.fallbackAd = null;

        secondAdSlot.retryCount = 0;
        secondAdSlot.fallbackAd = null;

        getMainHandler().removeCallbacks(adRefreshTask);
        if (readerView != null) {
            final String key = documentKey();
            // Saves the position as adjusted by preparePage, clamped to at least 0, under the same
            // key that onCreate reads.
            final int index = readerView.preparePage(currentPage);
            final SharedPreferences.Editor editor = StorageUtils.edit(this);
            if (editor != null) {
                editor.putInt(key, Math.max(index, 0)).apply();
            }
        }
        closeCore();
        super.onDestroy();
    }

    /**
     * Runs once the core finishes loading. Order matters: liveness, then password, then the page
     * count, then the double-setup guard, and only then are the views set up.
     */
    @Override
    public synchronized void onLoadComplete() {
        loading = false;
        // If the activity is gone, the ad and loaded flags are reset so a later load starts clean.
        if (!MediaSessionCompat.isAlive(this)) {
            adInitialized = false;
            documentLoaded = false;
            return;
        }
        if (core != null && core.needsPassword()) {
            // A stored password is tried first. If it is missing or rejected, the loading UI is
            // removed and the password dialog is shown.
            if (Checks.isEmpty(password) || !core.authenticatePassword(password)) {
                hideProgressBar();
                dismissLoadingDialog();
                showPasswordDialog();
                return;
            }
        }

        pageCount = core != null ? core.countPages() : 0;
        // A document with zero pages is closed and reported through onError, which shows the
        // file-corrupted dialog.
        if (pageCount == 0) {
            closeCore();
            onError(new IllegalStateException("countPages=0"));
            return;
        }
        // A second completion for the same load leaves the existing setup untouched.
        if (documentLoaded) return;

        documentLoaded = true;
        toolbarVisible = true;

        setViewVisibility(findViewCached(R.id.text_page), View.VISIBLE);
        // text_page only gets its click listener here, so the go-to-page dialog cannot open before
        // pageCount is known.
        setClickListeners(this, R.id.text_page);
        // With toolbarVisible just set to true, this always hides the logo.
        setViewVisibility(findViewCached(R.id.logo1), toolbarVisible ? View.GONE : View.VISIBLE);
        final boolean isPremium = MediaSessionCompat.V0(this);
        setViewVisibility(findViewCached(R.id.premium_view), isPremium ? View.GONE : View.VISIBLE);

        if (!isPremium) {
            // Runs the refresh task once right away when MediaSessionCompat.V0 returns false.
            adRefreshTask.run();
        }

        hideProgressBar();
        dismissLoadingDialog();
        setupReaderAdapter();

        final SharedPreferences preferences = StorageUtils.getPreferences(this);
        // The banner loads at once when the guide_line flag is set or preferences are missing;
        // otherwise the guide is shown first.
        if (preferences == null || preferences.getBoolean("guide_line", false)) {
            loadBannerAd();
        } else {
            showGuide();
        }
    }

    @Override
    public void onStart() {
        // Clears stopped before super.onStart so HTTP loading is no longer cancelled after a
        // restart.
        stopped = false;
        super.onStart();
    }

    @Override
    public MuPDFCore getCore() {
        return core;
    }

    /**
     * Image level 1 or 0 switches the favorite drawable. A favorite gets the star tint; otherwise
     * it gets the theme tint used by the other icons.
     */
    public final void updateFavoriteIcon(boolean isFavorite) {
        final ImageView favoriteView = findViewCached(R.id.image_favorite);
        if (favoriteView != null) {
            favoriteView.setImageLevel(isFavorite ? 1 : 0);
            if (isFavorite) {
                favoriteView.setColorFilter(ColorResolver.resolve(this, R.color.image_star_color_tint));
            } else {
                favoriteView.setColorFilter(ColorResolver.resolve(this, nightMode ? R.color.image_color_tint_light : R.color.image_color_tint_dark));
            }
        }
    }

    /**
     * Builds the page adapter, the reader callbacks, the search task, the slider and the search
     * field wiring. It needs a loaded core and runs from onLoadComplete.
     */
    public final void setupReaderAdapter() {
        final MuPDFPageAdapter adapter = new MuPDFPageAdapter(this, core) {
            public int adCounter;

            @Override
            public void onAdPlacement(ViewGroup parent) {
                if (shouldShowAdPage()) {
                    // With more than one ad the counter alternates slots: counter 0 goes to
                    // firstAdSlot with page 1, counter 1 to secondAdSlot with page 2, and so on.
                    // With one ad or fewer the counter is never advanced and every call uses
                    // secondAdSlot.
                    if (this.getAdNumber() > 1 && adCounter++ % 2 == 0) {
                        firstAdSlot.placeAd(parent, adCounter);
                    } else {
                        secondAdSlot.placeAd(parent, adCounter);
                    }
                }
            }
        };

        if (shouldShowAdPage()) {
            // From here on pageCount includes the ad pages that prepareAdNumber adds around
            // currentPage.
            pageCount += adapter.prepareAdNumber(currentPage);
        }

        // A saved position past the end is clamped, for example 30 becomes 24 when pageCount is
        // 25.
        if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }

        updatePageText(currentPage, pageCount);
        readerView.setAdapter(adapter);
        readerView.setHorizontalScrolling(!verticalSwipe);
        readerView.setDisplayedViewIndex(currentPage);
        readerView.setOnLinkClickListener(linkClickListener);
        readerView.setOnPageChangedListener(pageChangedListener);
        readerView.setOnSingleTapListener(singleTapListener);
        readerView.setOnHitListener(hitListener);
        readerView.setOnDrawingListener(drawingListener);

        // A hit is stored, jumped to and drawn. No hit shows "not found" when nothing was stored
        // before, or "no further occurrences" when an earlier hit exists.
        searchTask = new SearchTask(this, core, adapter) {
            @Override
            public void onEndSearch(SearchTaskResult result) {
                if (result != null) {
                    SearchTaskResult.set(result);
                    readerView.setDisplayedViewIndex(result.pageNumber);
                    readerView.setupChildren();
                } else {
                    MediaSessionCompat.showToast(PdfReaderActivity.this, SearchTaskResult.get() == null ? R.string.toast_text_not_found : R.string.toast_no_further_occurrences_found);
                }
            }
        };

        pageSlider = findViewById(R.id.page_slider);
        // The slider's range is 0 to pageCount - 1, so its progress is the zero-based index that
        // updatePageText expects.
        pageSlider.setMax(pageCount - 1);
        pageSlider.setProgress(currentPage);
        pageSlider.setOnSeekBarChangeListener(seekBarListener);

        searchField = findViewById(R.id.edit_query);
        searchField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setViewVisibility(viewById(PdfReaderActivity.this, R.id.search_clear), TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // A changed query is searched from the shown page, without the old word's boxes.
                if (SearchTaskResult.get() != null) {
                    SearchTaskResult.set(null);
                    readerView.setupChildren();
                }
            }
        });
        // The editor-action and key listeners are separate handler objects that receive this
        // activity.
        searchField.setOnEditorActionListener(new EditorActionListener(this));
        searchField.setOnKeyListener(new SearchKeyListener(this));
    }
}
