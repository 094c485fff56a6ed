package model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The order as the cashier dialog shows it.
 */
@Getter
@Setter
public class OrderInfo {
    private String merName;
    private String currency;
    private String quickAmt;
    private String subject;
    private String description;
    private List<PayChannel> payChannels;
}
