package unnamed;

/** Stands for the ad SDK's error details: code, message, domain, cause and extra details. */
public record AdErrorInfo(int code, String message, String domain, AdErrorInfo cause, Object details) {}
