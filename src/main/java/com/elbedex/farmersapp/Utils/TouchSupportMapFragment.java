package com.elbedex.farmersapp.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that reports every touch to a listener before the map handles it, so the
 * screen around it can react (stop its scrolling) without taking the touch away from the map.
 */
public class TouchSupportMapFragment extends SupportMapFragment {

    public interface NonConsumingTouchListener {
        boolean onTouch(MotionEvent motionEvent);
    }

    private NonConsumingTouchListener listener;

    public void setNonConsumingTouchListener(NonConsumingTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(getContext());
        wrapper.addView(mapView);
        return wrapper;
    }

    private class TouchableWrapper extends FrameLayout {
        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (listener != null)
                listener.onTouch(event);
            return super.dispatchTouchEvent(event);
        }
    }
}
