/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.pc2021.launcher;

public class LauncherStub {
}
