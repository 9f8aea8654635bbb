/*
 * Declares no members; it only exposes the request helpers inherited from BaseRepository.
 */
package com.solderel.app.repositories;

public class GroupRepository extends BaseRepository {
}
