/*
 * Checks under Robolectric that layouts inflate to their generated data-binding classes, with
 * their views and included layouts wired. Both tests use an inflater themed with AppTheme. The
 * first attaches to a parent; the second inflates detached.
 */
package app.paylater.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingInflateTest {
    private LayoutInflater inflater() {
        // The application wrapped in AppTheme, so theme attributes the layouts use resolve against
        // it.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void loginLayoutInflatesToItsBinding() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Attaching to parent makes the layout's root its first child, which the second assertion
        // checks.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater(), R.layout.activity_login, parent, true);

        assertTrue(binding instanceof ActivityLoginBinding);
        assertSame(parent.getChildAt(0), binding.getRoot());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void ocrModuleLayoutSetsItsViewsAndIncludedBinding() {
        ActivityOcrModuleBinding binding = DataBindingUtil.inflate(inflater(), R.layout.activity_ocr_module, null, false);

        assertEquals(R.id.btnTakePhoto, binding.btnTakePhoto.getId());
        assertSame(binding.getRoot(), binding.btnTakePhoto.getParent());
        // The included layout gets a nested binding whose root sits directly under the outer root.
        assertEquals(R.id.tvIdTypeValue, binding.layoutIdTypeColumn.tvIdTypeValue.getId());
        assertSame(binding.getRoot(), binding.layoutIdTypeColumn.getRoot().getParent());
    }
}
