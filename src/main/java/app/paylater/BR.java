package app.paylater;

/**
 * Ids of the bindable properties: 0 stands for the whole object, then one id per binding variable.
 */
public class BR {
    public static final int all = 0;
    public static final int viewModel = 1;
}
