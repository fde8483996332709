package info.androidhive.barcode;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * Stand-in for the camera barcode scanner fragment, whose library is not served. There is no camera:
 * it shows a dark preview area, beeping does nothing, and pausing and resuming only keep whether
 * scanning is paused. A scan reaches the screen the way the real reader delivers it, through the
 * hosting activity's BarcodeReaderListener.onScanned.
 */
public class BarcodeReader extends Fragment {

    /** The real reader delivers no scan while this is set. */
    private boolean paused;

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = new View(getContext());
        preview.setBackgroundColor(Color.DKGRAY);
        return preview;
    }

    public void playBeep() {
    }

    public void pauseScanning() {
        paused = true;
    }

    public void resumeScanning() {
        paused = false;
    }
}
