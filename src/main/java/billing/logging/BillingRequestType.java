/*
 * Lists three billing requests, each with a method-name string and an int code. The values are
 * fixed at construction and exposed both as public final fields and through getters.
 */
package billing.logging;

public enum BillingRequestType {
    GET_BILLING_CONFIG("getBillingConfig", 29),
    IS_BILLING_PROGRAM_AVAILABLE_ASYNC("isIndirectBillingProgramAvailable", 33),
    CREATE_BILLING_PROGRAM_REPORTING_DETAILS_ASYNC("createIndirectBillingReportingDetails", 35);

    public final int code;
    public final String methodName;

    BillingRequestType(String methodName, int code) {
        this.methodName = methodName;
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMethodName() {
        return this.methodName;
    }
}
