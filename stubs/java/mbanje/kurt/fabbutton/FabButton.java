/*
 * Stand-in for the FabButton library's round button (not served by a registry): a circle with an
 * icon and a progress ring around it. A tap on either part reaches the button's click listener.
 */
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtavo.ipvpn.R;

public class FabButton extends FrameLayout {
    public final ImageView circle;
    public final ImageView ring;
    public int icon;
    public int endIcon;

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring = new ImageView(context);
        ring.setId(R.id.fabbutton_ring);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(6, 0xFFF28C28);
        ring.setImageDrawable(shape);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        circle = new ImageView(context);
        circle.setId(R.id.fabbutton_circle);
        int inset = (int) (12 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.setMargins(inset, inset, inset, inset);
        addView(circle, params);
    }

    /** Shows icon in the circle; endIcon is the one for a finished progress. */
    public void setIcon(int icon, int endIcon) {
        this.icon = icon;
        this.endIcon = endIcon;
        circle.setImageResource(icon);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        circle.setOnClickListener(listener);
        ring.setOnClickListener(listener);
    }
}
