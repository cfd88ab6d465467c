/*
 * A checkbox that can tint its button with colors taken from the current theme instead of a fixed
 * tint. The constructor wraps the context with a theme overlay, applies an explicit buttonTint
 * attribute if present, and only records the useMaterialThemeColors flag. The themed tint is
 * applied on attach, and only if the flag is set and no tint is already present. The tint list is
 * built once from theme colors and cached in a field, so it is not rebuilt later.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.ariana.followkade.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {

    private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Row order matters: ColorStateList picks the first row whose states all match, and each row
     * index lines up with the colors array built in getMaterialThemeColorsTintList; a negated
     * attribute means that state must be absent.
     */
    private static final int[][] checkedStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Cached result of getMaterialThemeColorsTintList; null until the first call.
     */
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    /**
     * Returns the cached list on every call after the first, so theme colors are resolved once per
     * view.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList != null) {
            return tintList;
        }
        int[] colors = new int[checkedStates.length];

        int activatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
        int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);
        int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);

        // Each state layers its color over surfaceColor with its own alpha.
        colors[0] = MaterialColors.layer(surfaceColor, activatedColor, MaterialColors.ALPHA_FULL);
        // Enabled but unchecked uses the on-surface color at medium alpha over the surface.
        colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, MaterialColors.ALPHA_MEDIUM);
        // Both disabled rows share the same disabled alpha, so a disabled box looks the same
        // checked or unchecked.
        colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, MaterialColors.ALPHA_DISABLED);
        colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, MaterialColors.ALPHA_DISABLED);

        tintList = new ColorStateList(checkedStates, colors);

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An XML buttonTint set in the constructor leaves a non-null tint list, so it is not
        // overridden here.
        if (useMaterialThemeColors) {
            if (CompoundButtonCompat.getButtonTintList(this) == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }

    /**
     * Passing false clears the button tint entirely, including any tint that came from XML.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public MaterialCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The overlay wrap has to happen inside the super call, since that must be the
        // constructor's first statement.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        // Uses the wrapped context so the attributes below resolve against the overlay theme.
        context = getContext();

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialCheckBox,
                        defStyleAttr,
                        defStyleRes);

        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            context, a, R.styleable.MaterialCheckBox_buttonTint));
        }
        // Defaults to false, so themed colors are only used when the attribute opts in.
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray is recycled once both attributes have been read; it must not be used
        // after this.
        a.recycle();
    }

}
