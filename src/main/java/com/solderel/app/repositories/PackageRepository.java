/*
 * Implements IPackageRepository by fetching the latest app version with one GET, typed directly as
 * PackageVersion rather than wrapped.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.PackageVersion;
import com.solderel.app.modules.IPackageRepository;

public class PackageRepository extends BaseRepository implements IPackageRepository {
    @Override
    public PackageVersion getLastVersion() {
        return GetByAPIResult2(PackageVersion.class, "/app/LastVersion");
    }
}
