// Stand-in for the obfuscated store-rating prompt library's settings (com.e.a.e): the criteria
// (days since first launch, number of launches) and the dialog's title and body.
package com.e.a;

public class e {

    final int criteriaDays;
    final int criteriaLaunches;
    int titleRes;
    int messageRes;

    /**
     * @param criteriaDays     days since the first launch before the prompt shows
     * @param criteriaLaunches launches before the prompt shows
     */
    public e(int criteriaDays, int criteriaLaunches) {
        this.criteriaDays = criteriaDays;
        this.criteriaLaunches = criteriaLaunches;
    }

    /** The dialog title, a string resource. */
    public void a(int titleRes) {
        this.titleRes = titleRes;
    }

    /** The dialog body, a string resource. */
    public void b(int messageRes) {
        this.messageRes = messageRes;
    }
}
