-- Bundled product registry (assets/belrivel.db). Build:
--   rm -f src/main/assets/belrivel.db && sqlite3 src/main/assets/belrivel.db < src/main/sql/belrivel.sql
-- tb_appinfo holds the default product (Conf.db_default_name, version Conf.db_default_ver);
-- tb_appreginfo (registration and lock rows) starts empty.
PRAGMA user_version = 1;

CREATE TABLE tb_appinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, appname TEXT, appfullname TEXT, appcode TEXT,
  database_name TEXT, status INTEGER, is_current INTEGER, database_ver INTEGER, price INTEGER);
CREATE TABLE tb_appreginfo (id INTEGER PRIMARY KEY AUTOINCREMENT, appcode TEXT, encodedstring TEXT, lockedstring TEXT);

INSERT INTO tb_appinfo (appname, appfullname, appcode, database_name, status, is_current, database_ver, price)
VALUES ('检验题库', '医学检验考试题库', 'jianyan2a', 'jianyan2a.db', 1, 0, 17, 80);
