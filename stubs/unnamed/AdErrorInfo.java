/* Stands for the ad SDK's error details: code, message, domain, cause and extra details. */
package unnamed;

public record AdErrorInfo(int code, String message, String domain, AdErrorInfo cause, Object details) {}
