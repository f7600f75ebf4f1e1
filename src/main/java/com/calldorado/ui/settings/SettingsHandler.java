package com.calldorado.ui.settings;

import android.content.Context;

import com.calldorado.permissions.PermissionChecker;
import com.calldorado.ui.settings.data_models.FlagSet;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.Setting2;
import com.calldorado.ui.settings.data_models.SettingName;
import com.calldorado.ui.settings.data_models.SettingsList;

import helpers.SettingsHelper;

/**
 * Class that handles and reads persisted user settings
 */

public class SettingsHandler {

    /**
     * Created lazily by getInstance. Because the field is public, other code can read or replace
     * it directly.
     */
    public static volatile SettingsHandler instance;
    public SettingsList settings;
    public Context context;

    /**
     * Loads the persisted list, then makes sure a DarkMode entry exists. Only the first branch
     * writes all nine defaults; an existing list keeps its stored values.
     */
    public SettingsHandler(Context c) {
        this.context = c;
        settings = SettingsList.load(c);

        // First time called
        if (settings.isEmpty()) {
            // Every call, contact, location, reminder and tutorial setting starts enabled with
            // flag -1, which the isXxxSet methods treat as unset.
            settings.add(new Setting2(new SettingName("MissedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("CompletedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("DismissedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("UnknownCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("Contacts"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("YourLocation"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("ShowReminder"), true, new SettingFlag(-1), true));
            settings.add(new Setting2(new SettingName("tutorials"), true, new SettingFlag(-1), true));
            // DarkMode is the only default that starts disabled.
            settings.add(new Setting2(new SettingName("DarkMode"), false, new SettingFlag(-1), false));

            SettingsList.save(context, settings);
        } else {
            // Check if upgradeing
            boolean hasDarkMode = false;
            // hasDarkMode ends true when a DarkMode entry is already present, and only then is
            // nothing added or saved.
            for (Setting2 setting : settings) {
                if (setting.settingName.name.equals("DarkMode")) {
                    hasDarkMode = true;
                    break;
                }
            }
            // A stored list without DarkMode gets it appended disabled, so older lists gain the
            // entry without losing their other values.
            if (!hasDarkMode) {
                settings.add(new Setting2(new SettingName("DarkMode"), false, new SettingFlag(-1), false));

                SettingsList.save(context, settings);
            }
        }
    }

    /**
     * publicly available method how to get a singleton instance of this class
     */
    public static SettingsHandler getInstance(Context context) {
        // Double-checked creation. With a null context and no instance yet, this returns null and
        // creates nothing. The first caller's context is kept, and later contexts are ignored.
        if (SettingsHandler.instance == null && context != null) {
            synchronized (SettingsHandler.class) {
                if (SettingsHandler.instance == null) {
                    SettingsHandler.instance = new SettingsHandler(context);
                }
            }
        }
        return SettingsHandler.instance;
    }

    /**
     * Removes a specific flag from the ones available in its FlagSet
     *
     * @param theName     The setting whose flags are changed
     * @param toBeRemoved The flag that you want to remove
     */
    public final void removeFlag(final SettingName theName, final SettingFlag toBeRemoved) {
        // Removes one flag value from the named setting's set. A set left empty is refilled with
        // -1, so removal never leaves a set empty.
        FlagSet flagSet = settings.get(theName).flags;
        // Integer.valueOf makes the argument an object, so the value is removed rather than
        // treated as an index.
        flagSet.remove(Integer.valueOf(toBeRemoved.value));

        // Changes made here stay in memory and are not saved by this method.
        if (flagSet.isEmpty()) {
            flagSet.addFlag(new SettingFlag(-1));
        }
    }

    /**
     * Syncs setting flags with the current permissions: a granted permission removes flag 1
     * and resets the flag to -1, a missing permission sets flag 1
     */
    public final void syncWithPermissions() {

        // READ_PHONE_STATE governs all four call settings together. Their enabled values are left
        // untouched; only flags change.
        if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {

            // Each block removes flag 1 from the set and refills an emptied set with -1, the same
            // steps as removeFlag.
            SettingName settingName = new SettingName("MissedCalls");
            SettingFlag flag = new SettingFlag(1);
            FlagSet flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }

            settingName = new SettingName("CompletedCalls");
            flag = new SettingFlag(1);
            flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }


            settingName = new SettingName("DismissedCalls");
            flag = new SettingFlag(1);
            flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }

            settingName = new SettingName("UnknownCalls");
            flag = new SettingFlag(1);
            flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }
            // After the set cleanup, each call setting is also given flag -1 through findSetting.
            SettingsHelper.findSetting("MissedCalls", this.settings).setFlag(new SettingFlag(-1));
            SettingsHelper.findSetting("CompletedCalls", this.settings).setFlag(new SettingFlag(-1));
            SettingsHelper.findSetting("DismissedCalls", this.settings).setFlag(new SettingFlag(-1));
            SettingsHelper.findSetting("UnknownCalls", this.settings).setFlag(new SettingFlag(-1));


        } else {
            // Without the permission, each call setting is given flag 1.
            SettingsHelper.findSetting("MissedCalls", this.settings).setFlag(new SettingFlag(1));
            SettingsHelper.findSetting("CompletedCalls", this.settings).setFlag(new SettingFlag(1));
            SettingsHelper.findSetting("DismissedCalls", this.settings).setFlag(new SettingFlag(1));
            SettingsHelper.findSetting("UnknownCalls", this.settings).setFlag(new SettingFlag(1));
        }

        // WRITE_CONTACTS governs only the Contacts setting.
        if (PermissionChecker.hasPermission(context, "android.permission.WRITE_CONTACTS")) {

            SettingName settingName = new SettingName("Contacts");
            SettingFlag flag = new SettingFlag(1);
            FlagSet flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }

            SettingsHelper.findSetting("Contacts", this.settings).setFlag(new SettingFlag(-1));
        } else {
            SettingsHelper.findSetting("Contacts", this.settings).setFlag(new SettingFlag(1));
        }

        // Only the coarse location permission is checked for YourLocation.
        if (PermissionChecker.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            SettingName settingName = new SettingName("YourLocation");
            SettingFlag flag = new SettingFlag(1);
            FlagSet flagSet = this.settings.get(settingName).flags;
            flagSet.remove(Integer.valueOf(flag.value));
            if (flagSet.isEmpty()) {
                flagSet.addFlag(new SettingFlag(-1));
            }

            SettingsHelper.findSetting("YourLocation", this.settings).setFlag(new SettingFlag(-1));
        } else {
            SettingsHelper.findSetting("YourLocation", this.settings).setFlag(new SettingFlag(1));
        }
        // All three permission groups are held in memory until this single save.
        SettingsList.save(context, this.settings);
    }

    /**
     * Enables or disables MissedCalls
     *
     * @param value
     */
    public final void setMissedCalls(final boolean value) {
        // A missing setting leaves the list unchanged, but the list is still saved. The other
        // setters follow the same rule.
        Setting2 toBeSet = SettingsHelper.findSetting("MissedCalls", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = value;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Check if the user has MissedCalls enabled; true if the setting is missing.
     */
    public final boolean isMissedCalls() {
        Setting2 findResult = SettingsHelper.findSetting("MissedCalls", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has DismissedCalls enabled; true if the setting is missing.
     */
    public final boolean isDismissedCalls() {
        Setting2 findResult = SettingsHelper.findSetting("DismissedCalls", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has UnknownCalls enabled; true if the setting is missing.
     */
    public final boolean isUnknownCalls() {
        Setting2 findResult = SettingsHelper.findSetting("UnknownCalls", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has CompletedCalls enabled; true if the setting is missing.
     */
    public final boolean isCompletedCalls() {
        Setting2 findResult = SettingsHelper.findSetting("CompletedCalls", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Enables or disables Contacts
     *
     * @param contacts
     */
    public final void setContacts(final boolean contacts) {
        Setting2 tobeSet = SettingsHelper.findSetting("Contacts", this.settings);
        if (tobeSet != null) {
            tobeSet.enabled = contacts;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Check if the user has Contacts enabled; true if the setting is missing.
     */
    public final boolean isContacts() {
        Setting2 findResult = SettingsHelper.findSetting("Contacts", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Enables or disables CompletedCalls
     *
     * @param completedCalls
     */
    public final void setCompletedCalls(final boolean completedCalls) {
        Setting2 toBeSet = SettingsHelper.findSetting("CompletedCalls", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = completedCalls;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Enables or disables DismissedCalls
     *
     * @param dismissedCalls
     */
    public final void setDismissedCalls(final boolean dismissedCalls) {
        Setting2 toBeSet = SettingsHelper.findSetting("DismissedCalls", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = dismissedCalls;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Enables or disables UnknownCalls
     *
     * @param unknownCalls
     */
    public final void setUnknownCalls(final boolean unknownCalls) {
        Setting2 toBeSet = SettingsHelper.findSetting("UnknownCalls", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = unknownCalls;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Enables or disables YourLocation
     *
     * @param value
     */
    public final void setYourLocation(final boolean value) {
        Setting2 toBeSet = SettingsHelper.findSetting("YourLocation", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = value;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Check if the user has YourLocation enabled; true if the setting is missing.
     */
    public final boolean isYourLocation() {
        Setting2 findResult = SettingsHelper.findSetting("YourLocation", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has ShowReminder toggle set
     */
    public final boolean isShowReminder() {
        // A missing ShowReminder entry reads as true.
        Setting2 findResult = SettingsHelper.findSetting("ShowReminder", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Sets the user's ShowReminder toggle
     *
     * @param value
     */
    public final void setShowReminder(final boolean value) {
        Setting2 toBeSet = SettingsHelper.findSetting("ShowReminder", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = value;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Check if the user has DarkMode toggle set
     */
    public final boolean isDarkMode() {
        // A missing DarkMode entry reads as true, even though the seeded default is false.
        Setting2 findResult = SettingsHelper.findSetting("DarkMode", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Sets the user's DarkMode toggle
     *
     * @param value
     */
    public final void setDarkMode(final boolean value) {
        Setting2 toBeSet = SettingsHelper.findSetting("DarkMode", this.settings);
        if (toBeSet != null) {
            toBeSet.enabled = value;
        }
        SettingsList.save(context, this.settings);
    }

    /**
     * Check if the user has tutorials toggle set
     */
    public final boolean isTutorials() {
        // A missing tutorials entry reads as true. This class has no setter for it.
        Setting2 findResult = SettingsHelper.findSetting("tutorials", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has the in-call window (Wic) enabled; true if the setting is missing.
     */
    public final boolean isWicEnabled() {
        Setting2 findResult = SettingsHelper.findSetting("Wic", this.settings);
        if (findResult == null) {
            return true;
        }
        return findResult.enabled;
    }

    /**
     * Check if the user has InstallProtected set; false if the setting is missing.
     */
    public final boolean isInstallProtected() {
        Setting2 findResult = SettingsHelper.findSetting("InstallProtected", this.settings);
        return findResult != null && findResult.enabled;
    }

    /** Checks if all 'call' settings (MissedCalls, CompletedCalls, DismissedCalls and UnknownCalls) and Contacts are off
     *
     * @return  boolean their result
     */
    public final boolean isAllCallSettingsOff() {
        // Includes Contacts, unlike isCallsOffExceptContacts. Because a missing setting reads as
        // enabled, any missing entry makes this false.
        return (
                !isMissedCalls() && !isCompletedCalls() && !isDismissedCalls() && !isUnknownCalls() && !isContacts()
        );
    }

    /**
     * returns false if all four 'call' settings have flag 4, otherwise true if any
     * of the 'call' settings is enabled
     */
    public final boolean isAnyCallSettingOn() {
        // Flag 4 on all four call settings overrides their enabled values. For example,
        // MissedCalls enabled with all four flags at 4 gives false. If any flag differs from 4,
        // the result is whether any of the four is enabled. Contacts is not considered.
        SettingFlag flag = SettingsHelper.findFlag("MissedCalls", this.settings);
        // Each nested lookup runs only while the previous flag was 4, so the checks stop at the
        // first setting whose flag is not 4.
        int flagInt = flag.value;
        if (flagInt == 4) {
            flag = SettingsHelper.findFlag("CompletedCalls", this.settings);
            flagInt = flag.value;
            if (flagInt == 4) {
                flag = SettingsHelper.findFlag("DismissedCalls", this.settings);
                flagInt = flag.value;
                if (flagInt == 4) {
                    flag = SettingsHelper.findFlag("UnknownCalls", this.settings);
                    flagInt = flag.value;
                    if (flagInt == 4) {
                        return false; //if all are 4
                    }
                }
            }
        }
        // The non-short-circuit | calls all four getters, but the result equals that of ||.
        return isMissedCalls() | isCompletedCalls() | isDismissedCalls() | isUnknownCalls();
    }

    /** Get MissedCalls flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getMissedCallsFlag() {
        return SettingsHelper.findFlag("MissedCalls", this.settings);
    }

    /** Checks if UnknownCalls flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isUnknownCallsSet() {
        // Any value other than -1 counts as set, including 1 and 4.
        SettingFlag flag = SettingsHelper.findFlag("UnknownCalls", this.settings);
        return flag.value != -1;
    }

    /** Get UnknownCalls flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getUnknownCallsFlag() {
        return SettingsHelper.findFlag("UnknownCalls", this.settings);
    }

    /** Get YourLocation flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getYourLocationFlag() {
        return SettingsHelper.findFlag("YourLocation", this.settings);
    }

    /** Get Contacts flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getContactsFlag() {
        return SettingsHelper.findFlag("Contacts", this.settings);
    }

    /** Checks if Contacts flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isContactsSet() {
        SettingFlag flag = SettingsHelper.findFlag("Contacts", this.settings);
        return flag.value != -1;
    }

    /** Checks if MissedCalls flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isMissedCallsSet() {
        SettingFlag flag = SettingsHelper.findFlag("MissedCalls", this.settings);
        return flag.value != -1;
    }

    /** get CompletedCalls flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getCompletedCallsFlag() {
        return SettingsHelper.findFlag("CompletedCalls", this.settings);
    }

    /** Checks if CompletedCalls flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isCompletedCallsSet() {
        SettingFlag flag = SettingsHelper.findFlag("CompletedCalls", this.settings);
        return flag.value != -1;
    }

    /** Get DismissedCalls flag value
     *
     * @return  SettingFlag their results
     */
    public final SettingFlag getDismissedCallsFlag() {
        return SettingsHelper.findFlag("DismissedCalls", this.settings);
    }

    /** Checks if YourLocation flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isYourLocationSet() {
        SettingFlag flag = SettingsHelper.findFlag("YourLocation", this.settings);
        return flag.value != -1;
    }

    /** Checks if DismissedCalls flag is to be seen
     *
     * @return  bool their result if the flag is on
     */
    public final boolean isDismissedCallsSet() {
        SettingFlag flag = SettingsHelper.findFlag("DismissedCalls", this.settings);
        return flag.value != -1;
    }

    /**
     * returns true if any disabled 'call' setting has its flag at 4, else false
     *
     * @return their result
     */
    public final boolean hasAnyCallSettingAt4() {
        // Only disabled settings are considered. For example, MissedCalls disabled with flag 4
        // gives true, while MissedCalls enabled with flag 4 contributes nothing. A flag is looked
        // up only after its setting is found disabled.
        return ((!this.isDismissedCalls() && SettingsHelper.findFlag("DismissedCalls", this.settings).value == 4) ||
                (!this.isMissedCalls() && SettingsHelper.findFlag("MissedCalls", this.settings).value == 4) ||
                (!this.isCompletedCalls() && SettingsHelper.findFlag("CompletedCalls", this.settings).value == 4) ||
                (!this.isUnknownCalls() && SettingsHelper.findFlag("UnknownCalls", this.settings).value == 4));
    }

    /** Checks if all 'call' settings are off, not looking at Contacts
     *
     * @return  bool their result
     */
    public final boolean isCallsOffExceptContacts() {
        // A missing call setting reads as enabled, so a missing entry makes this false.
        return !(this.isDismissedCalls() || this.isMissedCalls() || this.isCompletedCalls() || this.isUnknownCalls());
    }

    /**
     * Converts the object to its string value.
     *
     * @return a String representation of the object
     */
    @Override
    public String toString() {
        // Wraps the list's own text in a multi-line block for logging.
        return new StringBuilder("\nSettingsHandler {\n").append("  ").append(this.settings.toString()).append("\n}").toString();
    }
}
