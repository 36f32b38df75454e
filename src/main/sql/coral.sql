-- The plainest tables the jobs use; loaded by scripts/db-start into the database `coral`.
CREATE TABLE IF NOT EXISTS T_DEMO (
  ID INT NOT NULL PRIMARY KEY,
  NAME VARCHAR(64)
);

-- Code-table tools (ces.coral.tool.code): the table dictionary, code rules, column dictionary and
-- one sample code table, code rule 3+2+2.
CREATE TABLE IF NOT EXISTS t_comm_table_dict (
  table_id INT NOT NULL PRIMARY KEY,
  table_name VARCHAR(64),
  table_comment VARCHAR(128)
);
CREATE TABLE IF NOT EXISTS t_comm_code_rule (
  table_id INT NOT NULL PRIMARY KEY,
  code_rule VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS t_comm_column_dict (
  table_id INT NOT NULL,
  table_name VARCHAR(64),
  column_name VARCHAR(64) NOT NULL,
  column_comment VARCHAR(128),
  column_order INT,
  PRIMARY KEY (table_id, column_name)
);
CREATE TABLE IF NOT EXISTS t_code_country (
  code VARCHAR(32) NOT NULL PRIMARY KEY,
  name VARCHAR(128)
);
INSERT IGNORE INTO t_comm_table_dict VALUES (1, 't_code_country', 'Country codes');
INSERT IGNORE INTO t_comm_code_rule VALUES (1, '3+2+2');
INSERT IGNORE INTO t_comm_column_dict VALUES
  (1, 't_code_country', 'code', 'Code', 1),
  (1, 't_code_country', 'name', 'Name', 2);
INSERT IGNORE INTO t_code_country VALUES
  ('0010000', 'Asia'), ('0010100', 'China'), ('0010101', 'Beijing'), ('0020000', 'Europe');
-- designed-form runtime: the demo page /demo/person.jsp
CREATE TABLE IF NOT EXISTS DEMO_PERSON (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(64));
