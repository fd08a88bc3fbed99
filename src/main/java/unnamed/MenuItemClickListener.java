/*
 * Routes the reader's popup-menu clicks by item id to one handler each and reports unknown ids as
 * unhandled. Outline, print and screenshot work on the PdfReaderActivity directly, reading its
 * core, document source and shown page. The password items are blocked on a read-only document;
 * otherwise they go through changePassword, which shows a loading dialog and hands the work to
 * ChangePasswordTask on a new thread. The screenshot handler writes a JPEG to the cache before
 * starting CaptureActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.PrintManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.CaptureActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.OutlineItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// The reader's "more" menu: outline, save a download, add or remove the password, print, screenshot.
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final PdfReaderActivity activity;

    public MenuItemClickListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_outline) {
            showOutline();
        } else if (id == R.id.action_save_document) {
            // Save runs StartSaveRunnable at once on the calling thread instead of posting it.
            new StartSaveRunnable(activity).run();
        } else if (id == R.id.action_add_password || id == R.id.action_remove_password) {
            // Both password actions are checked against readOnly before any dialog or task starts.
            if (activity.readOnly) {
                activity.showReadOnlyDialog();
            } else if (id == R.id.action_add_password) {
                askPassword();
            } else {
                // Removing the password passes null as the new password to ChangePasswordTask.
                changePassword(null);
            }
        } else if (id == R.id.action_print) {
            print();
        } else if (id == R.id.action_screenshot) {
            screenshot();
        } else {
            // Unknown ids return false, meaning the click was not consumed here.
            return false;
        }
        return true;
    }

    public void showOutline() {
        final List<OutlineItem> items = activity.getOutlineItems();
        if (items.isEmpty()) {
            MediaSessionCompat.showToast(activity, R.string.toast_no_outline);
            return;
        }
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets its own copy of the outline list.
        final OutlineAdapter adapter = new OutlineAdapter(activity, new ArrayList<>(items));
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.menu_outline).setView(list)
                .setNegativeButton(R.string.dialog_button_cancel, null).show();
        // The click listener is set after show(), so it can capture the shown dialog and dismiss
        // it on a pick.
        adapter.itemClickListener = new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                final int page = adapter.getItem(position).page;
                // A negative page only closes the dialog without moving the reader.
                if (page >= 0) activity.onPageSelected(page);
            }

            // Long clicks on outline entries do nothing.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        };
    }

    public void askPassword() {
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_enter_passwod, null);
        final EditText field = view.findViewById(R.id.edit_text);
        new AlertDialog.Builder(activity).setTitle(R.string.menu_add_password).setView(view)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    final String password = field.getText().toString();
                    // Empty text is ignored, so OK with nothing typed just closes the dialog; a
                    // null password is reserved for removal.
                    if (!TextUtils.isEmpty(password)) changePassword(password);
                })
                .show();
    }

    public void changePassword(String password) {
        // The loading dialog goes up before the background thread starts, so it covers the whole
        // change.
        activity.showLoadingDialog(false);
        new Thread(new ChangePasswordTask(activity, password)).start();
    }

    public void print() {
        // The print source is chosen in this order: the in-memory buffer when the core was opened
        // from one, then the downloaded temp file for a remote URI, else the local URI or the
        // item's path. The password is passed in every case.
        final String name = activity.documentTitle();
        final PrintFile file;
        if (activity.core != null && activity.core.wasOpenedFromBuffer()) {
            file = new PrintFile(name, activity.core.fileBuffer, null, activity.password);
        } else if (activity.isRemoteUri()) {
            file = new PrintFile(name, null, Uri.fromFile(new File(activity.loadListener.getTempPath())), activity.password);
        } else {
            file = new PrintFile(name, null, activity.isLocalUri() ? activity.documentUri : Uri.fromFile(new File(activity.pdfItem.pathName)), activity.password);
        }
        final PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        printManager.print(name, new PdfPrintAdapter(activity, file), null);
    }

    // The shown page as an image in the cache (sc.jpg), for CaptureActivity to crop and save.
    public void screenshot() {
        final ReaderPageView pageView = (ReaderPageView) activity.readerView.getDisplayedView();
        // Without a core or a shown page, or when the shown view is an ad page, there is nothing
        // to render.
        if (activity.core == null || pageView == null || pageView.isPageAdView()) {
            MediaSessionCompat.showToast(activity, R.string.toast_page_not_supported);
            return;
        }
        final Bitmap page = activity.core.renderPage(activity.readerView.preparePage(activity.currentPage), 2f);
        if (page == null) {
            MediaSessionCompat.showToast(activity, R.string.toast_error);
            return;
        }
        // sc.jpg is overwritten on each call, and try-with-resources closes the stream even when
        // compress fails.
        try (OutputStream out = new FileOutputStream(new File(CacheDirs.getCacheDir(activity), "sc.jpg"))) {
            // JPEG at quality 90 of 100.
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Throwable e) {
            MediaSessionCompat.showToast(activity, R.string.toast_error);
            return;
        }
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }
}
