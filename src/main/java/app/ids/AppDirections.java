/*
 * Builds navigation directions for three global actions, each pairing a fixed action id from R.id
 * with the arguments its destination receives. The action classes have private constructors, so
 * the static factory methods are the only way to create them, and each constructor rejects a null
 * entity and stores it in a private map under a string key. When navigation runs, getArguments
 * copies that map into a Bundle under the same key strings, which the receiving side must read
 * back by name. Value semantics come from equals and hashCode, which compare the stored arguments
 * together with the action id.
 */
package app.ids;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ariana.followkade.R;

import ir.solteren.followkade.category.entity.CatsItem;
import ir.solteren.followkade.category.entity.PackageListPageEntity;
import ir.solteren.followkade.order.entity.OrderPageEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Callers use these factories to get a ready NavDirections for one global action.
 */
public class AppDirections {
    /**
     * A null categoryItem throws IllegalArgumentException here, before any navigation is
     * attempted; tabId has no range check.
     */
    public static ActionGlobalServiceListFragment actionGlobalServiceListFragment(CatsItem categoryItem, int tabId) {
        return new ActionGlobalServiceListFragment(categoryItem, tabId);
    }

    /**
     * The question list action takes no arguments, so a plain ActionOnlyNavDirections holding just
     * the action id is enough and its Bundle is empty.
     */
    public static NavDirections actionGlobalQuestionListFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_QuestionListFragment);
    }

    /**
     * A null packageListPageEntity is rejected by the constructor with IllegalArgumentException.
     */
    public static ActionGlobalPackageListFragment actionGlobalPackageListFragment(PackageListPageEntity packageListPageEntity) {
        return new ActionGlobalPackageListFragment(packageListPageEntity);
    }

    /**
     * A null orderPageEntity is rejected by the constructor with IllegalArgumentException.
     */
    public static ActionGlobalOrderFragment actionGlobalOrderFragment(OrderPageEntity orderPageEntity) {
        return new ActionGlobalOrderFragment(orderPageEntity);
    }

    @SuppressWarnings("unused")
    public static class ActionGlobalServiceListFragment implements NavDirections {
        /**
         * Raw map from argument name to value; its keys are reused verbatim as Bundle keys in
         * getArguments.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalServiceListFragment(CatsItem categoryItem, int tabId) {
            // The check runs before anything is stored, so an instance never holds a null
            // categoryItem.
            if (categoryItem == null) {
                throw new IllegalArgumentException("Argument \"categoryItem\" is marked as non-null but was passed a null value.");
            }
            arguments.put("categoryItem", categoryItem);
            // The int is autoboxed to an Integer, which getTabId and getArguments later unbox.
            arguments.put("tabId", tabId);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The only constructor puts both keys, so both Bundle entries are always written for
            // instances built here.
            if (arguments.containsKey("categoryItem")) {
                CatsItem categoryItem = (CatsItem) arguments.get("categoryItem");
                // The Parcelable or Serializable choice is made from the declared class CatsItem,
                // not from the runtime object; a null value would also take the Parcelable branch,
                // where casting null succeeds.
                if (Parcelable.class.isAssignableFrom(CatsItem.class) || categoryItem == null) {
                    __outBundle.putParcelable("categoryItem", Parcelable.class.cast(categoryItem));
                } else if (Serializable.class.isAssignableFrom(CatsItem.class)) {
                    __outBundle.putSerializable("categoryItem", Serializable.class.cast(categoryItem));
                } else {
                    // Reached only when CatsItem is neither Parcelable nor Serializable, so the
                    // failure shows up when the arguments are read, not when the action is built.
                    throw new UnsupportedOperationException(CatsItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("tabId")) {
                // Unboxes the stored Integer; the constructor always stores one, so this does not
                // meet null.
                int tabId = (int) arguments.get("tabId");
                __outBundle.putInt("tabId", tabId);
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Fixed action id resource that the navigation graph resolves to the service list
            // destination.
            return R.id.action_global_ServiceListFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CatsItem getCategoryItem() {
            return (CatsItem) arguments.get("categoryItem");
        }

        /**
         * Unboxing cast; relies on the constructor having stored tabId.
         */
        public int getTabId() {
            return (int) arguments.get("tabId");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionGlobalServiceListFragment that = (ActionGlobalServiceListFragment) object;
            // Key presence is compared first so an instance lacking an argument never equals one
            // that has it.
            if (arguments.containsKey("categoryItem") != that.arguments.containsKey("categoryItem")) {
                return false;
            }
            // Null-safe comparison that delegates to CatsItem.equals when this side is non-null.
            if (getCategoryItem() != null ? !getCategoryItem().equals(that.getCategoryItem()) : that.getCategoryItem() != null) {
                return false;
            }
            if (arguments.containsKey("tabId") != that.arguments.containsKey("tabId")) {
                return false;
            }
            // tabId is compared as a primitive, so the same number always matches.
            if (getTabId() != that.getTabId()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Standard 31-multiplier hash: with an item hash of 10 and tabId 2, result goes 1,
            // then 31*1+10=41, then 41*31+2=1273, then 1273*31 plus the action id, i.e. 39463 plus
            // the id, wrapping on int overflow.
            result = 31 * result + (getCategoryItem() != null ? getCategoryItem().hashCode() : 0);
            result = 31 * result + getTabId();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Includes the action id and every argument, which helps when logging navigation
            // events.
            return "ActionGlobalServiceListFragment(actionId=" + getActionId() + "){"
                    + "categoryItem=" + getCategoryItem()
                    + ", tabId=" + getTabId()
                    + "}";
        }
    }

    @SuppressWarnings("unused")
    public static class ActionGlobalPackageListFragment implements NavDirections {
        /**
         * Holds the single packageListPageEntity argument under the same key used in the Bundle.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalPackageListFragment(PackageListPageEntity packageListPageEntity) {
            if (packageListPageEntity == null) {
                throw new IllegalArgumentException("Argument \"packageListPageEntity\" is marked as non-null but was passed a null value.");
            }
            arguments.put("packageListPageEntity", packageListPageEntity);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Always true after construction, since the constructor stores this key.
            if (arguments.containsKey("packageListPageEntity")) {
                PackageListPageEntity packageListPageEntity = (PackageListPageEntity) arguments.get("packageListPageEntity");
                // Serialization mode follows the declared class PackageListPageEntity; the null
                // case is routed to putParcelable.
                if (Parcelable.class.isAssignableFrom(PackageListPageEntity.class) || packageListPageEntity == null) {
                    __outBundle.putParcelable("packageListPageEntity", Parcelable.class.cast(packageListPageEntity));
                } else if (Serializable.class.isAssignableFrom(PackageListPageEntity.class)) {
                    __outBundle.putSerializable("packageListPageEntity", Serializable.class.cast(packageListPageEntity));
                } else {
                    // Thrown only when PackageListPageEntity implements neither Parcelable nor
                    // Serializable.
                    throw new UnsupportedOperationException(PackageListPageEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Fixed action id resource for the package list destination.
            return R.id.action_global_packageListFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public PackageListPageEntity getPackageListPageEntity() {
            return (PackageListPageEntity) arguments.get("packageListPageEntity");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionGlobalPackageListFragment that = (ActionGlobalPackageListFragment) object;
            // Key presence is compared before the values, as in the other action classes.
            if (arguments.containsKey("packageListPageEntity") != that.arguments.containsKey("packageListPageEntity")) {
                return false;
            }
            if (getPackageListPageEntity() != null ? !getPackageListPageEntity().equals(that.getPackageListPageEntity()) : that.getPackageListPageEntity() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines the entity hash, or 0 for null, with the action id so equal instances hash
            // equally.
            result = 31 * result + (getPackageListPageEntity() != null ? getPackageListPageEntity().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionGlobalPackageListFragment(actionId=" + getActionId() + "){"
                    + "packageListPageEntity=" + getPackageListPageEntity()
                    + "}";
        }
    }

    @SuppressWarnings("unused")
    public static class ActionGlobalOrderFragment implements NavDirections {
        /**
         * Holds the single orderPageEntity argument under the key also used in the Bundle.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalOrderFragment(OrderPageEntity orderPageEntity) {
            if (orderPageEntity == null) {
                throw new IllegalArgumentException("Argument \"orderPageEntity\" is marked as non-null but was passed a null value.");
            }
            arguments.put("orderPageEntity", orderPageEntity);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("orderPageEntity")) {
                OrderPageEntity orderPageEntity = (OrderPageEntity) arguments.get("orderPageEntity");
                // Serialization mode follows the declared class OrderPageEntity, with null routed
                // to putParcelable.
                if (Parcelable.class.isAssignableFrom(OrderPageEntity.class) || orderPageEntity == null) {
                    __outBundle.putParcelable("orderPageEntity", Parcelable.class.cast(orderPageEntity));
                } else if (Serializable.class.isAssignableFrom(OrderPageEntity.class)) {
                    __outBundle.putSerializable("orderPageEntity", Serializable.class.cast(orderPageEntity));
                } else {
                    // Thrown only when OrderPageEntity implements neither Parcelable nor
                    // Serializable.
                    throw new UnsupportedOperationException(OrderPageEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Fixed action id resource for the order destination.
            return R.id.action_global_OrderFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public OrderPageEntity getOrderPageEntity() {
            return (OrderPageEntity) arguments.get("orderPageEntity");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionGlobalOrderFragment that = (ActionGlobalOrderFragment) object;
            if (arguments.containsKey("orderPageEntity") != that.arguments.containsKey("orderPageEntity")) {
                return false;
            }
            // Null-safe comparison that delegates to OrderPageEntity.equals when this side is
            // non-null.
            if (getOrderPageEntity() != null ? !getOrderPageEntity().equals(that.getOrderPageEntity()) : that.getOrderPageEntity() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Same 31-based hash as the other actions: entity hash or 0, then the action id.
            result = 31 * result + (getOrderPageEntity() != null ? getOrderPageEntity().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionGlobalOrderFragment(actionId=" + getActionId() + "){"
                    + "orderPageEntity=" + getOrderPageEntity()
                    + "}";
        }
    }

}
