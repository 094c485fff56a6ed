package payment;

import lombok.Getter;
import lombok.Setter;

import model.LogLevel;

/**
 * An sdkLog report: the device and app it came from and what happened.
 */
@Getter
@Setter
public class PayParams {
    private String merPayType;
    private String sdkVersion;
    private String appPackageName;
    private String appVersion;
    private String deviceModel;
    private String deviceSystemVersion;
    private String deviceNetworkType;
    private LogLevel exceptionType;
    private String exceptionDesc;
    private String exceptionStack;
}
