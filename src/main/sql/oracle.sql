-- The plainest tables of the Oracle-only jobs; loaded into the Oracle stand-in (pool `oracle`)
-- on its first connect. DBSaveClob writes T_ORA_DOC.BODY; the cescom dictionary reads the
-- comments of T_ORA_STAFF.
CREATE TABLE T_ORA_DOC (
  ID NUMBER(10) NOT NULL PRIMARY KEY,
  BODY CLOB
);
CREATE TABLE T_ORA_STAFF (
  ID NUMBER(10) NOT NULL PRIMARY KEY,
  NAME VARCHAR2(40) NOT NULL,
  BIRTHDAY DATE,
  SALARY NUMBER(10,2)
);
COMMENT ON TABLE T_ORA_STAFF IS 'Staff';
COMMENT ON COLUMN T_ORA_STAFF.ID IS 'Number';
COMMENT ON COLUMN T_ORA_STAFF.NAME IS 'Name';
COMMENT ON COLUMN T_ORA_STAFF.BIRTHDAY IS 'Birthday';
COMMENT ON COLUMN T_ORA_STAFF.SALARY IS 'Salary';
