/*
 * Renders one selectable channel row. The constructor inflates the row layout into itself and
 * binds the channel's icon and label once. The selection mark is left to setChecked, which a
 * caller invokes with whichever channel is currently chosen.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevik.upbc.cashier.R;

import model.ChannelItem;

/**
 * Row showing a channel's icon and label, with a mark when selected.
 */
public class ChannelOptionView<T extends ChannelItem> extends RelativeLayout {
    private final T channel;

    private final ImageView iconView;
    private final TextView labelView;
    private final ImageView selectedView;

    public ChannelOptionView(Context context, T channel) {
        super(context);
        this.channel = channel;
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below search this row.
        LayoutInflater.from(context).inflate(R.layout.tellevik_layout_optional, this, true);

        iconView = findViewById(R.id.tellevik_image_icon);
        labelView = findViewById(R.id.tellevik_text_label);
        selectedView = findViewById(R.id.tellevik_image_selected);

        refresh();
    }

    private void refresh() {
        iconView.setImageResource(channel.getIconRes());
        labelView.setText(channel.getLabel());
    }

    /**
     * Shows the mark only when the given channel equals this row's channel; a null or different
     * channel hides it.
     */
    public void setChecked(ChannelItem channel) {
        if (this.channel.equals(channel)) {
            selectedView.setVisibility(VISIBLE);
        } else {
            selectedView.setVisibility(GONE);
        }
    }
}
