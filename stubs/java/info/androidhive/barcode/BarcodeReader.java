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
 * it shows a dark preview area, and beeping, pausing and resuming do nothing. A scan reaches the screen
 * the way the real reader delivers it, through the hosting activity's BarcodeReaderListener.onScanned.
 */
public class BarcodeReader extends Fragment {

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
    }

    public void resumeScanning() {
    }
}
