/*
 * Inflates a page whose one text view shows the string resource given at construction, and writes
 * the given title into the hosting activity's toolbar_logout view. That view must therefore exist
 * in the activity's layout when the page is created.
 */
package app.ipvpn.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtavo.ipvpn.R;

/**
 * A settings overlay that shows one text under its title.
 */
public class TextPageFragment extends Fragment {
    public final int textRes;
    public final String title;

    public TextPageFragment(int textRes, String title) {
        this.textRes = textRes;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.tv_page_text)).setText(textRes);
        ((TextView) getActivity().findViewById(R.id.toolbar_logout)).setText(title);
        return view;
    }
}
