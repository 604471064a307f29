/*
 * Base for question screens: answer input, final button marking and an optional time bonus.
 */
package galteria.iq_test.ui;

import android.support.v4.app.Fragment;

public abstract class TestFragment extends Fragment {

    public abstract void onUserInput(Object data);
    public abstract void setFinalButtonState();
    public boolean hasTimeBonus(){return true;}

}
