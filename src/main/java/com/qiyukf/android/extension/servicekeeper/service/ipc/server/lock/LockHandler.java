/*
 * Serves cross-process lock requests: each request names a lock key in its StringParcel content
 * and carries a caller id and an optional TTL in its extras. Locks live in a two-level table,
 * keyed first by skcName and then by lock key, and the entities are recycled through a pool.
 * tryLock creates the entry on first use and asks the entity to grant it. release removes the
 * entry and returns the entity to the pool only when the entity accepts the release. Both paths
 * synchronize on the same interned per-key string, so the get-create-acquire and release-remove
 * steps for one key never interleave.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server.lock;

import android.os.Bundle;
import android.os.Parcelable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcPackMeta;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.ServiceInfo;
import com.qiyukf.android.extension.servicekeeper.service.ipc.parcel.StringParcel;
import com.qiyukf.android.extension.util.CollectionUtil;
import com.qiyukf.android.extension.util.MapUtil;
import com.qiyukf.android.extension.util.Pool;
import com.qiyukf.android.extension.util.TextUtil;

import java.util.concurrent.ConcurrentHashMap;

public class LockHandler implements LockOperations {

    private static final String TAG = "c";

    /**
     * The outer key is the caller's skcName and the inner key is the lock key. An inner entry
     * exists from the tryLock that creates it until a successful release removes it.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, LockEntity<String>>> lockTable = new ConcurrentHashMap<String, ConcurrentHashMap<String, LockEntity<String>>>();
    /**
     * Entities come from this pool and go back to it after a successful release, so one entity may
     * later be reused for a different key once init is called on it again.
     */
    private final Pool.SimplePool<LockEntity<String>> lockPool = new Pool.SimplePool<LockEntity<String>>(new com.qiyukf.android.extension.function.Factory<LockEntity<String>>() {
        @Override
        public final LockEntity<String> create() {
            return new LockEntity<String>();
        }
    });

    /**
     * Validation happens before any locking. A null skcName, non-StringParcel content, an empty
     * key, missing extras or an empty LOCK__SERVICE_UNIQUE_ID each throw IllegalArgumentException
     * and leave the table unchanged.
     */
    @Override
    public final boolean tryLock(IpcPack ipcPack) {
        IpcPackMeta ipcPackMeta = ipcPack.getMeta();
        ServiceInfo serviceInfo = ipcPackMeta.getServiceInfo();
        String skcName = serviceInfo.getSkcName();
        if (skcName == null) {
            throw new IllegalArgumentException("[" + TAG + "]tryLock, skcName is null !");
        }

        Parcelable parcelable = ipcPack.getContent();
        if (!(parcelable instanceof StringParcel)) {
            throw new IllegalArgumentException("[" + TAG + "]tryLock, ipcPack content must instance of StringParcel !");
        }
        String key = ((StringParcel) parcelable).getValue();
        if (TextUtil.isEmpty((CharSequence) key)) {
            throw new IllegalArgumentException("[" + TAG + "]tryLock, ipcPack content is null !");
        }

        Bundle paramExtra = ipcPackMeta.getParamExtra();
        if (paramExtra == null) {
            throw new IllegalArgumentException("[" + TAG + "]tryLock, ipcPack paramExtra is null !");
        }

        // Falls back to 15000 when the extras hold no LOCK__TTL entry.
        int ttl = paramExtra.getInt("LOCK__TTL", 15000);
        String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
        if (TextUtil.isEmpty(serviceUniqueId)) {
            throw new IllegalArgumentException("[" + TAG + "]tryLock, ipcPack paramExtra serviceUniqueId is null !");
        }

        // Interned string gives one shared monitor per lock key
        synchronized (("d93165086cac17950237975e853d5116_" + key).intern()) {
            // The monitor depends only on the key, so the same key under two skcNames shares one
            // monitor while still getting separate entities.
            ConcurrentHashMap<String, LockEntity<String>> map = MapUtil.getOrCreate(lockTable, skcName, new com.qiyukf.android.extension.function.Provider<ConcurrentHashMap<String, LockEntity<String>>>() {
                @Override
                public final ConcurrentHashMap<String, LockEntity<String>> provide() {
                    return new ConcurrentHashMap<String, LockEntity<String>>();
                }
            });
            LockEntity<String> lock = map.get(key);
            if (lock == null) {
                lock = lockPool.acquire().init(key);
                map.put(key, lock);
            }
            // Returns whatever the entity decides for this caller. An entry created here stays in
            // the table even when the acquire is refused.
            return lock.tryAcquire(serviceInfo, serviceUniqueId, ttl);
        }
    }

    @Override
    public final boolean release(IpcPack ipcPack) {
        IpcPackMeta ipcPackMeta = ipcPack.getMeta();
        ServiceInfo serviceInfo = ipcPackMeta.getServiceInfo();
        String skcName = serviceInfo.getSkcName();
        if (skcName == null) {
            throw new IllegalArgumentException("[" + TAG + "]release, skcName is null !");
        }

        Parcelable parcelable = ipcPack.getContent();
        if (!(parcelable instanceof StringParcel)) {
            throw new IllegalArgumentException("[" + TAG + "]release, ipcPack content must instance of StringParcel !");
        }

        Bundle paramExtra = ipcPackMeta.getParamExtra();
        if (paramExtra == null) {
            throw new IllegalArgumentException("[" + TAG + "]release, ipcPack paramExtra is null !");
        }
        String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
        if (TextUtil.isEmpty(serviceUniqueId)) {
            throw new IllegalArgumentException("[" + TAG + "]release, ipcPack paramExtra serviceUniqueId is null !");
        }

        String key = ((StringParcel) parcelable).getValue();
        if (TextUtil.isEmpty((CharSequence) key)) {
            throw new IllegalArgumentException("[" + TAG + "]release, ipcPack content is null !");
        }
        // Uses the same monitor as tryLock, so a release cannot run between another caller's
        // lookup and acquire for this key.
        synchronized (("d93165086cac17950237975e853d5116_" + key).intern()) {
            ConcurrentHashMap<String, LockEntity<String>> map = lockTable.get(skcName);
            if (CollectionUtil.isEmpty(map)) {
                return false;
            }
            LockEntity<String> lock = map.get(key);
            if (lock == null) {
                return false;
            }
            // A missing skcName map, a missing key or a refused release all report false without
            // touching the table.
            if (!lock.release(serviceInfo, serviceUniqueId)) {
                return false;
            }
            // The entry is removed before the entity goes back to the pool, so a pooled entity is
            // never still reachable from the table.
            map.remove(key);
            lockPool.release(lock);
        }
        return true;
    }
}
