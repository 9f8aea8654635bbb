/*
 * Contract with one method, getLastVersion, that yields a PackageVersion.
 */
package com.solderel.app.modules;

import com.solderel.app.models.PackageVersion;

public interface IPackageRepository {
    PackageVersion getLastVersion();
}
