-- Tables of the local database "guoyun", created by DataBaseHelper.createDataBase; DBService,
-- MessageDB, FriendInfoDB and UserBaseInfoDB read and write them. ZCDB makes its ZCInfos table
-- and DBService.creckCreateTable its init_datebase table themselves.
CREATE TABLE IF NOT EXISTS vnews_sysconfig (id INTEGER PRIMARY KEY AUTOINCREMENT, item varchar(100), value nvarchar(4000));
CREATE TABLE IF NOT EXISTS vnews_piccache (id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(200), time varchar(50), pic BLOB);
CREATE TABLE IF NOT EXISTS vnews_ad (id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE IF NOT EXISTS vnews_zhibi (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, sid INTEGER);
CREATE TABLE IF NOT EXISTS message_center (id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, PassportId INTEGER, UniqueId varchar(50), DataType varchar(50), DataId varchar(50), DataTitle nvarchar(200), DataImage varchar(500), DataContent nvarchar(4000), DataTime varchar(50), Num varchar(20), DataType2 varchar(50));
CREATE TABLE IF NOT EXISTS FriendInfos (MyPassportId INTEGER, PassportId varchar(50), Name nvarchar(100), Avatar varchar(500), Code varchar(50));
CREATE TABLE IF NOT EXISTS UserBaseInfos (PassportId INTEGER, ClientId varchar(50), Name nvarchar(100), Avatar varchar(500));
