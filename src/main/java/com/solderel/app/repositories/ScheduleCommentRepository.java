package com.solderel.app.repositories;

public class ScheduleCommentRepository extends BaseRepository {
}
