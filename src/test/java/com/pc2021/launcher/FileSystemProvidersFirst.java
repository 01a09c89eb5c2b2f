package com.pc2021.launcher;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.spi.FileSystemProvider;

/**
 * Loads the JVM's file system providers once, before any Robolectric sandbox: sshd-sftp's provider can't be
 * made from inside one (its classes there are the sandbox's copies), and Robolectric's first copy of its
 * fonts (a new machine) would load them there and fail every test after it.
 */
public class FileSystemProvidersFirst extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        FileSystemProvider.installedProviders();
    }
}
