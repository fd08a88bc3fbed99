/*
 * Inflates the permission screen and makes its grant button ask the host PermissionActivity to
 * show the storage permission dialog again; under any other host, the button does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PermissionActivity;

/** Shown while storage access is denied; its button asks again. */
public class PermissionFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_grant).setOnClickListener(v -> {
            // The activity field comes from AppFragment; this check keeps any other kind of host
            // from causing a ClassCastException.
            if (activity instanceof PermissionActivity) {
                ((PermissionActivity) activity).showStoragePermissionDialog();
            }
        });
    }
}
