/*
 * Carries a Throwable together with a flag saying whether it should be reported, plus a freely
 * settable tag supplied through TagHolder. The throwable and the flag are fixed at construction.
 */
package unnamed;

public class ThrowableWrapper implements TagHolder {

    private Object tag;

    protected final Throwable throwable;
    protected final boolean reportable;

    /**
     * The single-argument form leaves reportable false.
     */
    public ThrowableWrapper(Throwable throwable) {
        this.throwable = throwable;
        reportable = false;
    }

    public ThrowableWrapper(Throwable throwable, boolean reportable) {
        this.throwable = throwable;
        this.reportable = reportable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isReportable() {
        return reportable;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
