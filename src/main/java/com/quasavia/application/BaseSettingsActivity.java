/*
 * An abstract subclass of SettingsActivity that declares no members of its own.
 */
package com.quasavia.application;

abstract public class BaseSettingsActivity extends SettingsActivity {
}
