/*
 * Overrides open so that it shows a bottom sheet instead of launching an intent. The attached
 * activity must be a HomePageActivity, since building each choice casts it.
 */
package app.picker;

import android.view.View;

import app.ui.listeners.HomePageClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;

/**
 * The home screen's picker sheet: a bottom sheet offering a picture or a video, whatever the mode; each choice goes
 * on as the home screen's own action for it (storage permissions, then the gallery picker).
 */
public final class MediaPickerSheet extends MediaPicker {
    @Override
    public void open(int mode) {
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(R.layout.sheet_picker);
        // 0 and 1 are HomePageClickListener action codes, one for picture and one for video, not
        // MediaPicker modes.
        sheet.findViewById(R.id.sheetPictureButton).setOnClickListener(choice(sheet, 0));
        sheet.findViewById(R.id.sheetVideoButton).setOnClickListener(choice(sheet, 1));
        sheet.show();
    }

    private View.OnClickListener choice(BottomSheetDialog sheet, int action) {
        HomePageClickListener homeAction = new HomePageClickListener((HomePageActivity) activity, action);
        return view -> {
            // The sheet is dismissed first, so the home action runs while the sheet is already
            // closing.
            sheet.dismiss();
            homeAction.onClick(view);
        };
    }
}
