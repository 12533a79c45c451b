CREATE DATABASE IF NOT EXISTS textiller CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE DATABASE IF NOT EXISTS textiller_test CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'textiller'@'localhost' IDENTIFIED BY 'textiller';
GRANT ALL PRIVILEGES ON textiller.* TO 'textiller'@'localhost';
GRANT ALL PRIVILEGES ON textiller_test.* TO 'textiller'@'localhost';
