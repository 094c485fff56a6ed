/*
 * Maps the server's merPayType codes to client channels and carries each channel's row icon and
 * label for the cashier list. Both lookups scan values() in declaration order and return the first
 * match, or null when nothing matches.
 */
package model;

import com.tellevik.upbc.cashier.R;
import com.tellevik.upbc.cashier.TellevikPayChannel;

/**
 * The server's merPayType codes and the client channels they map to. A lower priority is shown
 * first; seq is the server's own order.
 */
public enum PayChannel implements ChannelItem {
    WX("01", TellevikPayChannel.WXPAY, 1, R.drawable.tellevik_icon_wx, "微信支付"),
    ALIPAY("02", TellevikPayChannel.ALIPAY, 2, R.drawable.tellevik_icon_alipay, "支付宝支付"),
    CUPPAY("03", TellevikPayChannel.CUPPAY, 3, R.drawable.tellevik_icon_cup, "云闪付");

    private final String code;
    private final TellevikPayChannel channel;
    private final int priority;
    private final int iconRes;
    private final String label;
    /**
     * Unlike the other fields, seq is mutable. Enum constants are singletons, so a value set while
     * handling one order stays visible to every later use of that channel.
     */
    private int seq;

    PayChannel(String code, TellevikPayChannel channel, int priority, int iconRes, String label) {
        this.code = code;
        this.channel = channel;
        this.priority = priority;
        this.iconRes = iconRes;
        this.label = label;
    }

    public static PayChannel fromCode(String code) {
        for (PayChannel payChannel : values()) {
            if (payChannel.code.equals(code)) {
                return payChannel;
            }
        }
        return null;
    }

    /**
     * No constant maps to CASHIER, so fromChannel(CASHIER) returns null. fromCode likewise returns
     * null for an unknown or null code.
     */
    public static PayChannel fromChannel(TellevikPayChannel channel) {
        for (PayChannel payChannel : values()) {
            if (payChannel.channel == channel) {
                return payChannel;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public TellevikPayChannel getChannel() {
        return channel;
    }

    public int getPriority() {
        return priority;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
