-- The plainest tables the jobs use; loaded by scripts/db-start into the database `coral`.
CREATE TABLE IF NOT EXISTS T_DEMO (
  ID INT NOT NULL PRIMARY KEY,
  NAME VARCHAR(64)
);
