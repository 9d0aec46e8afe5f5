package app.ipvpn.common.ui.fragment;

import com.valtavo.ipvpn.R;

/**
 * The Privacy Policy overlay of the settings screen.
 */
public class PrivacyPolicyFragment extends TextPageFragment {

    public interface PrivacyPolicyListener {
    }

    public PrivacyPolicyFragment() {
        super(R.string.privacy_policy_text, "Privacy Policy");
    }
}
