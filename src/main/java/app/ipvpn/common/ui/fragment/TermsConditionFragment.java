package app.ipvpn.common.ui.fragment;

import com.valtavo.ipvpn.R;

/**
 * The Terms & Conditions overlay of the settings screen.
 */
public class TermsConditionFragment extends TextPageFragment {

    public interface TermsConditionListener {
    }

    public TermsConditionFragment() {
        super(R.string.terms_condition_text, "Terms & Conditions");
    }
}
