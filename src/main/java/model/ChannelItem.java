package model;

/**
 * A pay channel as a cashier row shows it.
 */
public interface ChannelItem {

    int getIconRes();

    String getLabel();
}
