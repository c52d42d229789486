schema CREATE TABLE person (id INTEGER PRIMARY KEY, name TEXT)
people.add INSERT INTO person (name) VALUES (?)
people.named SELECT * FROM person WHERE name = ?
